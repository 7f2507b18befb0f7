/*
 * Click listener that opens a profile with a null user, but only while the activity reports a
 * valid session; otherwise the click is ignored.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

class GuardedClickListener implements View.OnClickListener {
    final GalleryItemActivity activity;

    GuardedClickListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (activity.isSessionValid()) {
            activity.openUserProfile(null);

        }

    }
}
