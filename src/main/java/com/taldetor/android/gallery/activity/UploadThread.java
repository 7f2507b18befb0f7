/*
 * Background thread that loads the user's avatar, then the thumbnail, and closes the progress
 * dialog only after both calls return.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.DialogUtils;

class UploadThread extends Thread {
    final GalleryUploadActivity activity;

    UploadThread(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.loadUserAvatar();
        this.activity.loadThumbnail();
        DialogUtils.dismissDialog(this.activity, this.activity.progressDialog);
    }
}
