/*
 * Response handler for a user-info request. On success the result must be a UserInfoRequest, or
 * the cast throws; its following value is stored in activity.followingCount and written to a
 * profile text view. Errors are only logged at debug level, so the count keeps its previous value.
 */
package com.taldetor.android.api.activity;

import android.widget.TextView;

import com.taldetor.android.Logger;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserInfoRequest;

class ProfileFollowerCountCallback implements ResponseListener {
    final UserPublicProfileActivity activity;

    ProfileFollowerCountCallback(UserPublicProfileActivity activity) {
        super();
        this.activity = activity;
    }
    @Override
    public void onSuccess(RequestResult result) {
        UserInfoRequest response = (UserInfoRequest) result;
        activity.followingCount = response.getFollowing();
        ((TextView) activity.findViewById(2131493612)).setText(String.valueOf(activity.followingCount));
    }
    @Override
    public void onError(RequestResult result, Exception exception) {
        Logger.debug(UserPublicProfileActivity.logTag, " failed with - ", exception);
    }
}
