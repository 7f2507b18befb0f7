/*
 * Click handler that retargets the settings activity's own intent to the email editor and starts
 * it for a result under request code 17.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class EmailEditClickListener implements View.OnClickListener {

    final ProfileSettingsActivity activity;

    EmailEditClickListener(final ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        final Intent intent = activity.getIntent();

        intent.setClass(activity.activity, UserEmailEditActivity.class);
        activity.startActivityForResult(intent, 17);
    }
}
