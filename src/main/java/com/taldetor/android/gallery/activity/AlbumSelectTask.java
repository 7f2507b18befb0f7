/*
 * Runnable that rebuilds the album list with a fresh AlbumListAdapter, shows it, and scrolls it to
 * one album name.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/*default*/ class AlbumSelectTask implements Runnable {
    final GalleryChooseAlbumActivity activity;
    private final String albumName;

    /*default*/ AlbumSelectTask(GalleryChooseAlbumActivity activity, String albumName) {
        this.activity = activity;
        this.albumName = albumName;
    }

    public void run() {
        activity.albumList.setAdapter(null);
        activity.albumList.setVisibility(View.VISIBLE);
        activity.albumList.setAdapter(new AlbumListAdapter(activity));
        // If albumName is not in albumNames, indexOf returns -1 and that value is passed to
        // setSelection.
        activity.albumList.setSelection(activity.albumNames.indexOf(albumName));
        activity.albumList.setScrollBarStyle(2);
    }
}
