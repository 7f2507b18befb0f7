/*
 * Shows the sharing info dialog for the upload-target activity when run. Because it opens a
 * dialog, it belongs on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class GalleryUploadPostDispatcher implements Runnable {
    final GalleryUploadPostToActivity activity;

    GalleryUploadPostDispatcher(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.activity);
    }
}
