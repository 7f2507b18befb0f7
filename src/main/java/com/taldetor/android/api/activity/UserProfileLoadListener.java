/*
 * Response handler that, on success, dismisses the progress dialog, toasts an accepted-request
 * message naming the user, sets isFollowing to true and refreshes the toggle through
 * showFollowToggle. On error it dismisses the dialog and toasts a generic server-response message.
 */
package com.taldetor.android.api.activity;

import com.taldetor.android.R;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class UserProfileLoadListener implements ResponseListener {
    final UserPublicProfileActivity activity;

    UserProfileLoadListener(UserPublicProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onSuccess(RequestResult result) {
        DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
        String userName = null;
        // The name is used unless it is null, empty or "guest". For example, a name of "guest"
        // with username "user42" puts "user42" into the USERNAME placeholder.
        if ((this.activity.user.getName() != null) && (!this.activity.user.getName().equals(""))
                && (!this.activity.user.getName().equals("guest")))
            userName = this.activity.user.getName();
        else {
            userName = this.activity.user.getUsername();
        }
        String successMessage = activity.getString(R.string.api_full_topbar_request_accepted_message);
        successMessage = successMessage.replace("USERNAME", userName);
        ToastUtils.showToast(this.activity.activity, successMessage);
        this.activity.isFollowing = true;
        this.activity.showFollowToggle();
    }

    @Override
    public void onError(RequestResult requestResult, Exception exception) {
        DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
        String message = this.activity.getString(R.string.api_full_unexpected_server_response);
        ToastUtils.showToast(this.activity.activity, message);
    }
}
