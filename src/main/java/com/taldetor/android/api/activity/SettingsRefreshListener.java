/*
 * Click handler that only calls the settings activity's showQuickActions.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class SettingsRefreshListener implements View.OnClickListener {

    final ProfileSettingsActivity activity;

    SettingsRefreshListener(final ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(final View view) {
        activity.showQuickActions();
    }
}
