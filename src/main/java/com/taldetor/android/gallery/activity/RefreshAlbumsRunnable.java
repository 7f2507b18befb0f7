/*
 * Runnable that hands an album list to the choose-album screen to be shown. Any exception thrown
 * while filling the list is printed and not rethrown.
 */
package com.taldetor.android.gallery.activity;

import java.util.ArrayList;

class RefreshAlbumsRunnable implements Runnable {
    final GalleryChooseAlbumActivity activity;
    private final ArrayList albums;

    RefreshAlbumsRunnable(GalleryChooseAlbumActivity this_activity, ArrayList arrayList) {
        this.activity = this_activity;
        this.albums = arrayList;
    }

    @Override
    public void run() {
        try {
            this.activity.populateAlbums(this.albums);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
