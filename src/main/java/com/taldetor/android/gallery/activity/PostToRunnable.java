/*
 * Runnable that shows SharingHelper's info dialog over the gallery item activity when it runs.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

/*default*/ class PostToRunnable implements Runnable {
    final GalleryItemActivity activity;

    /*default*/ PostToRunnable(GalleryItemActivity activity) {
        this.activity = activity;
    }

    public void run() {
        SharingHelper.showInfoDialog(activity);
    }
}
