/*
 * Session listener that sets the activity's twitterChecked flag to true on a valid session and
 * false on an invalid one.
 */
package com.taldetor.android.gallery.activity;

import garteto.util.SessionListener;

/*default*/ class PostFlagListenerT implements SessionListener {
    final GalleryUploadPostToActivity activity;

    /*default*/ PostFlagListenerT(GalleryUploadPostToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionValid() {
        activity.twitterChecked = true;
    }

    @Override
    public void onSessionInvalid() {
        activity.twitterChecked = false;
    }
}
