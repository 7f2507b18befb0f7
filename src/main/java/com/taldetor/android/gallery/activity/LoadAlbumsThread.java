package com.taldetor.android.gallery.activity;

/**
 * Loads the user's albums off the UI thread.
 */
class LoadAlbumsThread extends Thread {
    final GalleryChooseAlbumActivity activity;

    LoadAlbumsThread(GalleryChooseAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.loadAlbums();
    }
}
