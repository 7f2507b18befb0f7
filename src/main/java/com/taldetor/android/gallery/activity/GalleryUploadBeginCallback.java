/*
 * Session listener for the upload activity that turns off posting to Twitter when the session
 * proves invalid; a valid session changes nothing.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

class GalleryUploadBeginCallback implements SessionListener {
    final GalleryUploadActivity activity;

    GalleryUploadBeginCallback(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {

    }

    @Override
    public void onSessionInvalid() {
        this.activity.postToTwitter = false;
    }
}
