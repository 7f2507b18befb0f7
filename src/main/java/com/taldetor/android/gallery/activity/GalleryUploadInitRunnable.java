/*
 * Runnable that, when run, makes the upload activity refresh its social posting toggles.
 */
package com.taldetor.android.gallery.activity;

class GalleryUploadInitRunnable implements Runnable {
    final GalleryUploadActivity activity;

    GalleryUploadInitRunnable(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        activity.updateSocialToggles();
    }

}
