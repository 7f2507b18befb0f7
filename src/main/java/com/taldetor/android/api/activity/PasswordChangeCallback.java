/*
 * Handles the outcome of a password update and removes dialog 1012, which
 * PasswordChangeClickListener shows, in both cases. On success it reads activity.passwordUpdater's
 * status flags and ignores the result argument. Status 200 toasts, sets RESULT_OK with the
 * launching intent and closes the screen; 220 to 223 each show their own toast, and any other
 * status shows nothing.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.sharing.SharingHelper;
import garteto.util.ToastUtils;

class PasswordChangeCallback implements ResponseListener {
    final UserPasswordChangeActivity activity;

    PasswordChangeCallback(UserPasswordChangeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        activity.removeDialog(1012);

        if (activity.passwordUpdater.isStatus200()) {
            ToastUtils.showToast(activity.activity, activity.getString(2131231239));
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        } else {
            if (activity.passwordUpdater.isStatus220()) {
                ToastUtils.showToast(activity.activity, 2131231130);
            } else if (activity.passwordUpdater.isStatus221()) {
                ToastUtils.showToast(activity.activity, 2131231131);
            } else if (activity.passwordUpdater.isStatus222()) {
                ToastUtils.showToast(activity.activity, 2131231132);
            } else if (activity.passwordUpdater.isStatus223()) {
                ToastUtils.showToast(activity.activity, 2131231133);
            }
        }
    }

    @Override
    public void onError(RequestResult result, Exception exception) {
        // On a failed request the shared info dialog appears instead of a toast, and the screen
        // stays open.
        activity.removeDialog(1012);
        SharingHelper.showInfoDialog(activity.activity);
    }
}
