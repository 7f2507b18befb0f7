/*
 * Response listener for a profile reload. Success dismisses the progress dialog and then calls
 * updateUserInfo. Failure shows SharingHelper's info dialog and then dismisses the progress
 * dialog.
 */
package com.taldetor.android.api.activity;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.sharing.SharingHelper;
import garteto.util.DialogUtils;

class ProfileReloadCallback implements ResponseListener {

    final UserPublicProfileActivity activity;

    ProfileReloadCallback(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final RequestResult result) {
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
        activity.updateUserInfo();
    }

    public void onError(final RequestResult result, final Exception e) {
        SharingHelper.showInfoDialog(activity.activity);
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
