/*
 * Click handler that retargets the settings activity's own intent to the display-name editor and
 * starts it for a result under request code 15.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class DisplayNameEditClickListener implements View.OnClickListener {

    final ProfileSettingsActivity activity;

    DisplayNameEditClickListener(final ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        final Intent intent = activity.getIntent();

        intent.setClass(activity.activity, UserDisplayNameEditActivity.class);
        activity.startActivityForResult(intent, 15);
    }

}
