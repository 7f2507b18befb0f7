package com.taldetor.android.gallery.activity;

/**
 * Loads the shown item again, off the UI thread.
 */
class ItemReloadThread extends Thread {
    final GalleryItemActivity activity;

    ItemReloadThread(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reloadGalleryItem();
    }
}
