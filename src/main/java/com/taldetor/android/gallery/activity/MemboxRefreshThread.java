package com.taldetor.android.gallery.activity;

/**
 * Loads the memboxes that hold the shown item again, off the UI thread.
 */
class MemboxRefreshThread extends Thread {
    final GalleryItemActivity activity;

    MemboxRefreshThread(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshMemboxes();
    }
}
