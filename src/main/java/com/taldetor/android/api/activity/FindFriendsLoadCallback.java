/*
 * Handles the reply to a follow request on FindFriendsActivity. A followed result reloads friends
 * for the session user's Facebook id. An unfollowed or pending result, or any error, shows the
 * follow-failed toast. The progress dialog is closed last in both paths.
 */
package com.taldetor.android.api.activity;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;
import garteto.request.UserConnectionHandler;

class FindFriendsLoadCallback implements ResponseListener {
    final FindFriendsActivity activity;
    
    FindFriendsLoadCallback(FindFriendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult result) {
        UserConnectionHandler handler = (UserConnectionHandler) result;
        if (handler.isFollowed()) {
            activity.loadFriends(SessionManager.getInstance().getUser().getFacebookId());
        }
        // Checked apart from isFollowed, so a result reporting both states would reload friends
        // and also show the toast.
        if (handler.isUnfollowed() || handler.isPending()) {
            ToastUtils.showToast(activity.context, R.string.gf_social_follow_failed);
        }
        DialogUtils.dismissDialog(activity.context, activity.progressDialog);
    }

    @Override
    public void onError(RequestResult result, Exception ex) {
        ToastUtils.showToast(activity.context, R.string.gf_social_follow_failed);
        DialogUtils.dismissDialog(activity.context, activity.progressDialog);
    }
}
