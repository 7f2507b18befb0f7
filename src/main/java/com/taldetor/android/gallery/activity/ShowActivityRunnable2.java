/*
 * Runnable that shows the sharing helper's info dialog over the gallery view's activity, reached
 * through its script bridge.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class ShowActivityRunnable2 implements Runnable {
    final GalleryViewJsBridge owner;

    ShowActivityRunnable2(GalleryViewJsBridge this_owner) {
        this.owner = this_owner;
    }

    @Override
    public void run() {
        SharingHelper.showInfoDialog(this.owner.view.activity);
    }
}
