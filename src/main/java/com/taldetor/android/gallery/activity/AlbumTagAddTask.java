/*
 * Runnable that appends the lowercased picsInCategory to the activity's items, takes the first
 * item as the default category, rebinds the album list at a given position and closes the progress
 * dialog.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

/*default*/ class AlbumTagAddTask implements Runnable {
    final GalleryChooseAlbumActivity activity;
    private final int position;

    /*default*/ AlbumTagAddTask(GalleryChooseAlbumActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    public void run() {

        if (!"kaleidoscope".equals(activity.picsInCategory.toLowerCase()) && !"goo".equals(activity.picsInCategory.toLowerCase()))
            activity.items.add(activity.picsInCategory.toLowerCase());
        else
            activity.items.add(activity.picsInCategory.toLowerCase());

        // Because this reads index 0, defaultCategory only changes to the new entry when items was
        // empty before the append.
        activity.defaultCategory = activity.items.get(0);
        activity.albumList.setAdapter(null);
        activity.albumList.setAdapter(new AlbumListAdapter(activity));
        activity.albumList.setSelection(position);
        activity.albumList.setScrollBarStyle(2);
        activity.albumList.setVisibility(View.VISIBLE);
        // The dialog is closed last, after the list is visible again.
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
