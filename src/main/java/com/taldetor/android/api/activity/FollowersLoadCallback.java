package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.request.FollowListManager;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;

/**
 * Handles the followers-list response for a profile screen. Every path ends by dismissing the
 * progress dialog.
 */
class FollowersLoadCallback implements ResponseListener {

    final UserPublicProfileActivity activity;

    FollowersLoadCallback(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final RequestResult result) {
        Logger.debug(new Object[] { UserPublicProfileActivity.TAG, " showFollowers  load success - "});

        // A null or empty list takes the same branch, so the two cases look alike to the user.
        final ArrayList usersList = ((FollowListManager)result).getFollowers();
        activity.userList.clear();
        String str = "";

        if (usersList == null || usersList.isEmpty()) {

            // Other users' profiles read the username from the shared cache under "userKey", the
            // key JsonHandler fills before opening a profile.
            if (activity.ownProfile) {
                str += "  " + activity.getString(R.string.lib_user_public_profile_activity_you_dont_followers_yet);
            } else {
                str += ((User) SessionManager.getInstance().getCache().get("userKey")).getUsername();
                str += "  ";
                str += activity.getString(R.string.lib_user_public_profile_activity_doesnt_any_followers);
            }

            str += "  ";
            str += activity.getString(R.string.lib_user_public_profile_activity_follow_new_people);

            UserPublicProfileActivity.showMessage(activity, str);

            // On an empty list followersCount is left unchanged, so the header below shows the
            // previous count.
            if (activity.findViewById(R.id.user_followers_tab) != null)
                activity.findViewById(R.id.user_followers_tab).setVisibility(View.GONE);

        } else {
            activity.userList.clear();
            activity.userList.addAll(usersList);
            activity.followersCount = usersList.size();
        }

        // Runs in both branches, so an empty result also clears the visible list.
        activity.userAdapter.notifyDataSetChanged();

        ((TextView)activity.findViewById(R.id.ProfileHeaderTextFollowers)).setText(String.valueOf(activity.followersCount));
        DialogUtils.dismissDialog(activity.context, activity.progressId);
    }

    public void onError(final RequestResult result, final Exception e) {
        Logger.debug(UserPublicProfileActivity.TAG, " failed with - ", e);
        DialogUtils.dismissDialog(activity.context, activity.progressId);
    }
}
