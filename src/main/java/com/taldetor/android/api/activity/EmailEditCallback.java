/*
 * Response listener for the email change request started by UserEmailEditActivity. Both outcomes
 * first remove managed dialog 1012. On success the emailUpdater status decides between finishing
 * with RESULT_OK and showing one of three error toasts. On error an info dialog is shown.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.sharing.SharingHelper;
import garteto.util.ToastUtils;

class EmailEditCallback implements ResponseListener {

    final UserEmailEditActivity activity;

    EmailEditCallback(final UserEmailEditActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final RequestResult result) {
        activity.removeDialog(1012);

        // The status checks run in order and at most one acts; if none matches, nothing is shown
        // and the screen stays open.
        if (activity.emailUpdater.isStatus230()) {
            activity.setResult(Activity.RESULT_OK, activity.getIntent());
            activity.finish();
        } else if (activity.emailUpdater.isStatus231()) {
            ToastUtils.showToast(activity.activity, R.string.lib_user_email_change_activity_you_entered_an_invalid_email);
        } else if (activity.emailUpdater.isStatus232()) {
            ToastUtils.showToast(activity.activity, R.string.lib_user_email_change_activity_you_alredy_use_this_email);
        } else if (activity.emailUpdater.isStatus233()) {
            ToastUtils.showToast(activity.activity, R.string.lib_user_email_change_activity_an_error_occured_try_again_leater);
        }
    }

    public void onError(final RequestResult result, final Exception e) {
        activity.removeDialog(1012);
        SharingHelper.showInfoDialog(activity.activity);
    }
}
