/*
 * Runnable that, when run, shows SharingHelper's info dialog over the upload post-to activity and
 * does nothing else.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

/*default*/ class PostToCallbackRunnable3 implements Runnable {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostToCallbackRunnable3(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SharingHelper.showInfoDialog(activity);
    }
}
