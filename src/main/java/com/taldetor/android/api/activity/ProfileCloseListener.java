package com.taldetor.android.api.activity;

import android.view.View;

import garteto.sharing.SharingHelper;

class ProfileCloseListener implements View.OnClickListener {
    final UserPublicProfileActivity activity;
    
    ProfileCloseListener(UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    /**
     * Calls SharingHelper.startPicsInPhoto with a null argument first, then finishes this profile
     * activity.
     */
    @Override
    public void onClick(View v) {
        SharingHelper.startPicsInPhoto(activity.activity, null);
        activity.finish();
    }
}
