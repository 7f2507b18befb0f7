/*
 * Session listener for the upload screen: an invalid session turns Picasa posting off, and a valid
 * one changes nothing.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

class UploadCancelCallback implements SessionListener {
    final GalleryUploadActivity activity;

    UploadCancelCallback(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {
    }

    @Override
    public void onSessionInvalid() {
        this.activity.postToPicasa = false;
    }

}
