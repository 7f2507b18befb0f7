/*
 * Fills the profile's following list from a FollowListManager response. On success it clears the
 * adapter and either shows the empty message or copies the users into activity.followingUsers and
 * the adapter; after that it updates the count text, notifies the adapter and dismisses the
 * progress dialog. On error it only logs and dismisses the dialog, so the list stays as it was.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.request.FollowListManager;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.util.DialogUtils;

class ProfileFollowingsCallback implements ResponseListener {
    final UserPublicProfileActivity activity;

    ProfileFollowingsCallback(UserPublicProfileActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onSuccess(RequestResult result) {
        Logger.debug(UserPublicProfileActivity.logTag, "showFollowings  load success - ");
        FollowListManager response = (FollowListManager) result;
        ArrayList<User> users = response.getFollowing();
        // The clear runs before either branch, so a null or empty response leaves an empty list
        // under the empty message.
        activity.adapter.clear();
        if (users == null || users.isEmpty()) {
            activity.showEmptyMessage();
        } else {
            activity.followingCount = users.size();
            // followingUsers is created on first use and cleared afterwards, so it holds only this
            // response's users, for example 5 users giving followingCount 5.
            if (activity.followingUsers == null) {
                activity.followingUsers = new ArrayList<User>();
            } else {
                activity.followingUsers.clear();
            }
            activity.followingUsers.addAll(users);

            // display users
            for (User u : users) {
                activity.adapter.add(u);
            }
        }

        ((TextView) activity.findViewById(2131493612)).setText(String.valueOf(activity.followingCount));
        activity.adapter.notifyDataSetChanged();

        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
    @Override
    public void onError(RequestResult result, Exception exception) {
        Logger.debug(UserPublicProfileActivity.logTag, " failed with - ", exception);
        // The dialog is dismissed on failure too, so the progress indicator never outlives the
        // request.
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
