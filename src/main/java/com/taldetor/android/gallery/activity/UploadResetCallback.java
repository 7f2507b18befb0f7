/*
 * Session listener for the upload screen: an invalid session turns Dropbox posting off, and a
 * valid one changes nothing.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

class UploadResetCallback implements SessionListener {
    final GalleryUploadActivity activity;

    UploadResetCallback(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {
    }

    @Override
    public void onSessionInvalid() {
        this.activity.postToDropbox = false;
    }

}
