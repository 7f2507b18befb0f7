/*
 * Response listener that marks the gallery item activity blocked when the session user appears in
 * the returned banned list, and closes the progress dialog on success or error.
 */
package com.taldetor.android.gallery.activity;

import java.util.ArrayList;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;
import garteto.request.UserInfoRequest;
import garteto.util.DialogUtils;

class UserFollowCheckListener implements ResponseListener {
    final GalleryItemActivity activity;

    UserFollowCheckListener(GalleryItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(RequestResult response) {

        UserInfoRequest userResponse = (UserInfoRequest) response;
        ArrayList bannedUserIds = userResponse.getBannedUserIds();
        // The session id is turned into a string and compared with each entry; for example, id 15
        // matches the entry "15".
        for (int i = 0; i < bannedUserIds.size(); i++) {
            if (SessionManager.getInstance().getUser().getId().toString().equals(bannedUserIds.get(i))) {
                // Only ever set to true here, and it stays set when later entries do not match.
                activity.blocked = true;

            }

        }
        DialogUtils.dismissDialog(activity, activity.progressDialog);

    }

    @Override
    public void onError(RequestResult response, Exception ex) {

        DialogUtils.dismissDialog(activity, activity.progressDialog);

    }

}
