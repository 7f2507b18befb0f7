/*
 * Runnable that, when run, makes the upload activity refresh its social posting toggles, for
 * posting from a worker thread.
 */
package com.taldetor.android.gallery.activity;

class GalleryUploadRefreshRunnable implements Runnable {
    final GalleryUploadActivity activity;

    GalleryUploadRefreshRunnable(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.updateSocialToggles();
    }
}
