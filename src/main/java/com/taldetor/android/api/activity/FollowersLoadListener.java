/*
 * Handles the result of a UserInfoRequest for the public profile. On success it sets the
 * activity's isBlocked flag when the session user's id string equals any entry of
 * getBannedUserIds, then dismisses the progress dialog. If blocked, it shows a warning dialog and
 * finishes the activity. On error it only dismisses the dialog.
 */
package com.taldetor.android.api.activity;

import java.util.ArrayList;

import com.taldetor.android.R;
import garteto.util.DialogUtils;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;
import garteto.request.UserInfoRequest;

class FollowersLoadListener  implements ResponseListener {
    
    final UserPublicProfileActivity activity;

    FollowersLoadListener(UserPublicProfileActivity context) {
        this.activity = context;
    }

    @Override
    public void onSuccess(RequestResult requestResult) {
        UserInfoRequest relationshipResult = (UserInfoRequest) requestResult;
        ArrayList bannedIds = relationshipResult.getBannedUserIds();
        // The flag is only set to true here and never reset, so a true from an earlier response
        // stays true after a later one.
        for (int i = 0; i < bannedIds.size(); ++i) {
            if (SessionManager.getInstance().getUser().getId().toString().equals(bannedIds.get(i))) {
                this.activity.isBlocked = true;
            }
        }
        DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
        // the current user is in the returned list: warn and close the profile
        if (this.activity.isBlocked) {
            String bannedUserMessage;
            // USERNAME in the warning text becomes the profile user's name, or a fallback display
            // string when user is null.
            if (activity.user != null ) {
                 bannedUserMessage = activity.getString(R.string.api_full_profile_banned_user_warning);
                 bannedUserMessage =  bannedUserMessage.replace("USERNAME", activity.user.getName());
            }else{
                bannedUserMessage =  activity.getString(R.string.api_full_profile_banned_user_warning);
                bannedUserMessage =  bannedUserMessage.replace("USERNAME", activity.getString(R.string.api_full_profile_user_name_display_warning));
            }
            DialogUtils.showMessageDialog(null, activity.getString(R.string.api_full_profile_banned_user_title), "", bannedUserMessage, this.activity.activity, null);
            this.activity.activity.finish();
        }
    }       

    @Override
    public void onError(RequestResult result, Exception ex) {
        DialogUtils.dismissDialog(this.activity.activity, this.activity.progressDialog);
    }
}
