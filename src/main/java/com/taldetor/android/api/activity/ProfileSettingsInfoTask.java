/*
 * Runnable that shows a message dialog on the settings activity's context with the no-Facebook
 * title and text, OK and about buttons, and the platform info icon.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;

class ProfileSettingsInfoTask implements Runnable {
    final ProfileSettingsActivity activity;
    
    ProfileSettingsInfoTask(ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        DialogUtils.showMessageDialog(activity.activity, R.string.social_share_no_facebook_title, R.string.social_share_no_facebook_content, R.string.gf_ok, R.string.gf_about,
                android.R.drawable.ic_dialog_info);
    }
}
