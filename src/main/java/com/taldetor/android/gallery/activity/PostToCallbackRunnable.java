/*
 * Runnable that only shows SharingHelper's info dialog over the upload post-to activity when it
 * runs.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

/*default*/ class PostToCallbackRunnable implements Runnable {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostToCallbackRunnable(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SharingHelper.showInfoDialog(activity);
    }
}
