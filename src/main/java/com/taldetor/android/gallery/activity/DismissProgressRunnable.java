/*
 * Runnable that closes the choose-album screen's progress dialog through the dialog helper, using
 * the screen's activity field as context.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class DismissProgressRunnable implements Runnable {
    final GalleryChooseAlbumActivity activity;

    DismissProgressRunnable(GalleryChooseAlbumActivity this_activity) {
        this.activity = this_activity;
    }

    @Override
    public void run() {
        DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
    }
}
