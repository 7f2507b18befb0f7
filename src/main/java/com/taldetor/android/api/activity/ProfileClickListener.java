/*
 * Calls UserPublicProfileActivity.openFindFriends on any click, ignoring which view was clicked.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class ProfileClickListener implements View.OnClickListener {
    final UserPublicProfileActivity activity;

    ProfileClickListener(UserPublicProfileActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View source) {
        activity.openFindFriends();
    }
}
