/*
 * Turns a tap on an album list row into an album name and passes it to the activity's
 * returnSelectedAlbum.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.AdapterView;

/*default*/ class AlbumItemClickListener implements AdapterView.OnItemClickListener {
    final GalleryChooseAlbumActivity activity;

    /*default*/ AlbumItemClickListener(GalleryChooseAlbumActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong) {
        String albumName = "";

        try {
            // If the lookup throws, for example for a position past the end of albumNames, the
            // error is ignored and the empty name is returned.
            albumName = activity.albumNames.get(paramInt);
        } catch (Exception ex) {

        }

        activity.returnSelectedAlbum(albumName);
    }
}
