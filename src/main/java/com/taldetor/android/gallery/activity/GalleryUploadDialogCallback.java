package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

class GalleryUploadDialogCallback implements SessionListener {
    final GalleryUploadActivity activity;

    GalleryUploadDialogCallback(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDialogShow() {
        
    }

    @Override
    public void onDialogDismiss() {
        this.activity.postToFlickr = false;
    }
}
