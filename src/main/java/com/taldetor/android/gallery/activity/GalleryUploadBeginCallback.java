package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

class GalleryUploadBeginCallback implements SessionListener {
    final GalleryUploadActivity activity;

    GalleryUploadBeginCallback(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShow() {

    }

    @Override
    public void onDialogDismiss() {
        this.activity.postToTwitter = false;
    }
}
