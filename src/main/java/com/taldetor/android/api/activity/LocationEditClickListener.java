/*
 * Click handler that retargets the settings activity's own intent to the location change screen
 * and starts it for a result under request code 19.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class LocationEditClickListener implements View.OnClickListener {

    final ProfileSettingsActivity activity;

    LocationEditClickListener(final ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        final Intent intent = activity.getIntent();
        intent.setClass(activity.activity, UserLocationChangeActivity.class);
        activity.startActivityForResult(intent, 19);
    }
}
