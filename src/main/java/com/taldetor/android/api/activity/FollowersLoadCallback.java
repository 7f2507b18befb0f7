/*
 * Response listener for the viewed profile's followers. On success it either refills the shared
 * followersList or, when the server returns none, shows an empty-state message and hides the
 * followers tab. In both cases it then refreshes the adapter, writes followerCount into the header
 * and dismisses the progress dialog. Errors are logged and only dismiss the dialog.
 */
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

class FollowersLoadCallback implements ResponseListener {

    final UserPublicProfileActivity activity;

    FollowersLoadCallback(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final RequestResult result) {
        Logger.debug(new Object[] { UserPublicProfileActivity.logTag, " showFollowers  load success - "});

        final ArrayList usersList = ((FollowListManager)result).getFollowers();
        activity.followersList.clear();
        String str = "";

        // A null list is handled the same way as an empty one.
        if (usersList == null || usersList.isEmpty()) {

            if (activity.isOwnProfile) {
                str += "  " + activity.getString(R.string.lib_user_public_profile_activity_you_dont_followers_yet);
            } else {
                // For another user's profile, the name comes from the cached userKey entry, which
                // JsonHandler stores when a list row is clicked.
                str += ((User) SessionManager.getInstance().getCache().get("userKey")).getUsername();
                str += "  ";
                str += activity.getString(R.string.lib_user_public_profile_activity_doesnt_any_followers);
            }

            str += "  ";
            str += activity.getString(R.string.lib_user_public_profile_activity_follow_new_people);

            activity.setStatusText(str);

            // The followers tab is hidden only if the current layout contains it.
            if (activity.findViewById(R.id.user_followers_tab) != null)
                activity.findViewById(R.id.user_followers_tab).setVisibility(View.GONE);

        } else {
            activity.followersList.clear();
            activity.followersList.addAll(usersList);
            // On the empty path followerCount is left unchanged, so the header keeps its previous
            // value.
            activity.followerCount = usersList.size();
        }

        activity.adapter.notifyDataSetChanged();

        ((TextView)activity.findViewById(R.id.ProfileHeaderTextFollowers)).setText(String.valueOf(activity.followerCount));
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }

    public void onError(final RequestResult result, final Exception e) {
        Logger.debug(UserPublicProfileActivity.logTag, " failed with - ", e);
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
