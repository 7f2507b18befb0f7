/*
 * Response listener that checks whether the viewed user's id is in the banned-id list from a user
 * info request and passes the result to setBlocked. Both outcomes dismiss the progress dialog.
 */
package com.taldetor.android.api.activity;

import com.taldetor.android.Logger;

import java.util.ArrayList;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserInfoRequest;
import garteto.util.DialogUtils;

class FollowStatusCallback implements ResponseListener {

    final UserPublicProfileActivity activity;

    FollowStatusCallback(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final RequestResult result) {
        final ArrayList bannedList = ((UserInfoRequest)result).getBannedUserIds();

        for (int i = 0; i < bannedList.size(); i++) {
            // The id is compared as a string, so only list entries that are equal strings match.
            if (activity.user.getId().toString().equals(bannedList.get(i))) {
                // isBlocked is only ever set to true here, so a flag that is already true stays
                // true even without a match.
                activity.isBlocked = true;
                break;
            }
        }

        activity.setBlocked(activity.isBlocked);
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }

    public void onError(final RequestResult result, final Exception e) {
        Logger.debug(UserPublicProfileActivity.logTag, " failed with - ", e);
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
