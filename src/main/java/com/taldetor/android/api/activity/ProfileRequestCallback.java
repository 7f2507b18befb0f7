/*
 * Response handler tagged with the request code it was created for, and both outcomes dismiss
 * activity.progressDialog first. Only code 123 gets success handling: the result is cast to
 * UserConnectionHandler, a followed state refreshes the user info, and a pending state shows a
 * long toast. The two checks are independent, so both can fire. Other codes and errors only
 * dismiss the dialog.
 */
package com.taldetor.android.api.activity;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserConnectionHandler;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class ProfileRequestCallback implements ResponseListener {
    final UserPublicProfileActivity activity;
    private final int requestCode;

    ProfileRequestCallback(UserPublicProfileActivity activity, int sourceRequestCode) {
        super();
        this.activity = activity;
        this.requestCode = sourceRequestCode;
    }

    @Override
    public void onSuccess(RequestResult result) {
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
        switch (requestCode) {
            case 123:
                if (((UserConnectionHandler) result).isFollowed()) {
                    activity.updateUserInfo();
                }
                if (((UserConnectionHandler) result).isPending()) {
                    ToastUtils.showLong(activity.activity, 2131231116);
                }
                break;
        }
    }

    @Override
    public void onError(RequestResult result, Exception exception) {
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
