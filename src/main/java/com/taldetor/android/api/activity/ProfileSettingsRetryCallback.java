/*
 * Resumes settings work once the session has been checked. A valid session hands the activity's
 * intent and the requestCode fixed at construction to handleActivityExtras, and skips this when
 * there is no intent. An invalid session closes the progress dialog and shows a toast from a fixed
 * string resource id.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;
import garteto.util.SessionListener;
import garteto.util.ToastUtils;

class ProfileSettingsRetryCallback implements SessionListener {
    final ProfileSettingsActivity activity;
    private final int requestCode;
    
    ProfileSettingsRetryCallback(ProfileSettingsActivity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public void onSessionValid() {
        if (activity.getIntent() != null) {
            activity.handleActivityExtras(activity.getIntent(), requestCode);
        }
    }

    @Override
    public void onSessionInvalid() {
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
        ToastUtils.showToast(activity.activity, 2131231072);
    }
}
