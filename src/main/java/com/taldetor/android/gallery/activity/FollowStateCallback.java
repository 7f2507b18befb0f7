/*
 * Response listener for a user-info request. It records whether the current user follows the
 * item's owner, shows or hides the follow button to match, and closes the progress dialog either
 * way.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;
import android.widget.Button;

import com.taldetor.android.Logger;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;
import garteto.request.UserInfoRequest;
import garteto.util.DialogUtils;

/*default*/ class FollowStateCallback implements ResponseListener {
    final GalleryItemActivity activity;
    private final Button button;

    /*default*/ FollowStateCallback(GalleryItemActivity activity, Button button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        UserInfoRequest userInfoRequest = (UserInfoRequest) requestResult;
        activity.isFollowing = userInfoRequest.isYouFollow();

        // The button is hidden when the owner is the logged-in user or is already followed, and
        // shown otherwise.
        boolean isMyUserId = activity.item.getOwner().getId() == SessionManager.getInstance().getUser().getId().intValue();

        if (isMyUserId || activity.isFollowing) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }

        DialogUtils.dismissDialog(activity, activity.progressDialog);
    }

    @Override
    public void onError(RequestResult requestResult, Exception ex) {
        // On error, isFollowing and the button's visibility keep their previous values.
        Logger.error(GalleryItemActivity.LOG_TAG, " failed with - ", ex);
        DialogUtils.dismissDialog(activity, activity.progressDialog);
    }
}
