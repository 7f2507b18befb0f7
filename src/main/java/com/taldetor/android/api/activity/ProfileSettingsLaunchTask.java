package com.taldetor.android.api.activity;

import garteto.social.SocialHelper;

class ProfileSettingsLaunchTask implements Runnable {
    final ProfileSettingsActivity activity;
    
    ProfileSettingsLaunchTask(ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows SocialHelper's info dialog using the settings activity's context.
        SocialHelper.showInfoDialog(activity.activity);
    }
}
