/*
 * Session listener that copies the outcome of a session check into the activity's picasaChecked
 * flag: true when valid, false when invalid.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

/*default*/ class PostFlagListenerS implements SessionListener {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostFlagListenerS(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {
        activity.picasaChecked = true;
    }

    @Override
    public void onSessionInvalid() {
        activity.picasaChecked = false;
    }
}
