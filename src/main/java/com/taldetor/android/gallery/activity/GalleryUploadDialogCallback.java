/*
 * Session listener for the upload activity that turns off posting to Flickr when the session
 * proves invalid; a valid session leaves the flag as it is.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

class GalleryUploadDialogCallback implements SessionListener {
    final GalleryUploadActivity activity;

    GalleryUploadDialogCallback(GalleryUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {
        
    }

    @Override
    public void onSessionInvalid() {
        this.activity.postToFlickr = false;
    }
}
