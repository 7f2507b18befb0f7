/*
 * Session listener that copies a session check's outcome into the activity's dropboxChecked flag:
 * true for valid, false for invalid.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

/*default*/ class PostFlagListenerU implements SessionListener {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostFlagListenerU(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {
        activity.dropboxChecked = true;
    }

    @Override
    public void onSessionInvalid() {
        activity.dropboxChecked = false;
    }
}
