/*
 * Response listener that fills the profile header from a user info request. On success it copies
 * the counts and the two follow flags into the activity and sets the header buttons. It then
 * replaces activity.user with the returned user, passes that user reflectively to the gallery view
 * when one exists, dismisses the progress dialog and reopens the tab recorded in currentTab.
 * Errors are logged and only dismiss the dialog.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.UserInfoRequest;
import garteto.util.DialogUtils;

class ProfileLoadCallback implements ResponseListener {

    final UserPublicProfileActivity activity;

    ProfileLoadCallback(final UserPublicProfileActivity activity) {
        this.activity = activity;
    }

    public void onSuccess(final RequestResult result) {
        final UserInfoRequest userInfoRequest = (UserInfoRequest)result;

        activity.followingCount = userInfoRequest.getFollowing();
        activity.followerCount = userInfoRequest.getFollowers();

        ((TextView)activity.findViewById(R.id.ProfileHeaderTextFriends)).setText(String.valueOf(activity.followingCount));
        ((TextView)activity.findViewById(R.id.ProfileHeaderTextFollowers)).setText(String.valueOf(activity.followerCount));

        activity.isFollowing = userInfoRequest.isYouFollow();
        activity.followsYou = userInfoRequest.isFollowsYou();

        // On the user's own profile neither branch runs, so the follow button keeps its current
        // label.
        if (!activity.isOwnProfile && activity.isFollowing)
        	((Button)activity.findViewById(R.id.followsHeaderBtn)).setText(R.string.unfollow);
		else if (!activity.isOwnProfile)
			((Button)activity.findViewById(R.id.followsHeaderBtn)).setText(R.string.follow);

        ((Button)activity.findViewById(R.id.followsHeaderBtn)).setVisibility(View.VISIBLE);
        ((Button)activity.findViewById(R.id.editHeaderBtn)).setVisibility(View.GONE);

        // The user is replaced before the tab switch below, so the code it runs sees the returned
        // user.
        activity.user = userInfoRequest.getOtherUser();

        try {
            // setCurrentUser is looked up by name with a User parameter; any failure is printed
            // and the rest of the update still runs.
            if (activity.galleryViewClass != null && activity.galleryView != null)
            	activity.galleryViewClass.getDeclaredMethod("setCurrentUser", User.class).invoke(activity.galleryView, activity.user);
        } catch (final Exception ex) {
            ex.printStackTrace();
        }

        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);

        // Only tab 0 also calls startBackgroundLoad; a currentTab outside 0 to 3 shows no tab.
        switch (activity.currentTab) {
	        case 0:
	        	activity.startBackgroundLoad();
	        	activity.showPhotosTab();
	        	return;
	        case 1:
	        	activity.showSharesTab();
	        	return;
	        case 2:
	        	activity.showFollowersTab();
	        	return;
	        case 3:
	        	activity.showFollowingTab();
	        	return;
        }
    }

    public void onError(final RequestResult result, final Exception e) {
        Logger.debug(UserPublicProfileActivity.logTag, " failed with - ", e);
        DialogUtils.dismissDialog(activity.activity, activity.progressDialog);
    }
}
