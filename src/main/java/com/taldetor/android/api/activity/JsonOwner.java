/*
 * Click handler that starts the photo flow through SharingHelper with a null second argument and
 * then finishes the settings activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.sharing.SharingHelper;

class JsonOwner implements View.OnClickListener {

    final ProfileSettingsActivity activity;

    JsonOwner(final ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        SharingHelper.startPicsInPhoto(activity.activity, null);
        activity.finish();
    }
}
