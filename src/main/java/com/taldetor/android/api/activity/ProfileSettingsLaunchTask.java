package com.taldetor.android.api.activity;

import garteto.sharing.SharingHelper;

class ProfileSettingsLaunchTask implements Runnable {
    final ProfileSettingsActivity activity;
    
    ProfileSettingsLaunchTask(ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Shows SharingHelper's info dialog using the settings activity's context.
        SharingHelper.showInfoDialog(activity.activity);
    }
}
