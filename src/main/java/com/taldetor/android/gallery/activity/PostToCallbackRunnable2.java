/*
 * Runnable whose only job, when run, is to show SharingHelper's info dialog over the upload
 * post-to activity.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

/*default*/ class PostToCallbackRunnable2 implements Runnable {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostToCallbackRunnable2(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SharingHelper.showInfoDialog(activity);
    }
}
