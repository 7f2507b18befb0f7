/*
 * Session listener that, once the session is valid, passes the activity's intent and the stored
 * request code to handleTokenResult. If the activity has no intent, nothing happens. An invalid
 * session dismisses the progress dialog and shows a server-not-responding toast.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;
import garteto.util.SessionListener;
import garteto.util.ToastUtils;

class MemboxRetryCallback implements SessionListener {

    private final int requestCode;

    final UserPublicProfileActivity activity;

    MemboxRetryCallback(final UserPublicProfileActivity activity, final int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void onSessionValid() {
        if (activity.getIntent() != null) {
            activity.handleTokenResult(activity.getIntent(), this.requestCode);
        }
    }

    public void onSessionInvalid() {
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
        ToastUtils.showToast(activity.activity, R.string.t_server_not_responding);
    }
}
