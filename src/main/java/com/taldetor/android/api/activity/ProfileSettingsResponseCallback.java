/*
 * Handles the reply to a follow request from profile settings. The progress dialog is closed
 * first. A followed result refreshes the user, and a pending result shows the follow-pending
 * toast; the two checks are independent. Errors only close the dialog, with no message.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserConnectionHandler;

class ProfileSettingsResponseCallback implements ResponseListener {
    final ProfileSettingsActivity activity;
    
    ProfileSettingsResponseCallback(ProfileSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
        UserConnectionHandler handler = (UserConnectionHandler) result;
        if (handler.isFollowed()) {
            activity.refreshUser();
        }
        if (handler.isPending()) {
            DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
            ToastUtils.showToast(activity.activity, R.string.i_follow_pending);
        }
    }

    @Override
    public void onError(RequestResult result, Exception ex) {
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
