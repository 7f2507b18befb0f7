/*
 * Session listener that sets the activity's flickrChecked flag to true when the session is valid
 * and false when it is not.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

/*default*/ class PostFlagListenerV implements SessionListener {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostFlagListenerV(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {
        activity.flickrChecked = true;
    }

    @Override
    public void onSessionInvalid() {
        activity.flickrChecked = false;
    }
}
