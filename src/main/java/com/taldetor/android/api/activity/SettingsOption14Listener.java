/*
 * Click handler that asks the settings activity to fetch the external account's user info, passing
 * code 14.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class SettingsOption14Listener implements View.OnClickListener {

    final ProfileSettingsActivity activity;

    SettingsOption14Listener(final ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        activity.fetchFacebookUserInfo(14);
    }
}
