/*
 * Response handler for a follow or unfollow request made from the public profile, reaching the
 * profile activity through FollowClickListener. On success it flips isFollowing, relabels the
 * follow button, moves the shown follower count by one and marks the profile changed. Accepted and
 * created outcomes instead dismiss the progress dialog and show their own toast. An error only
 * dismisses the dialog.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import garteto.request.FollowStatusRequest;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class FollowToggleCallback implements ResponseListener {
	final FollowClickListener activity;

	FollowToggleCallback(final FollowClickListener activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(RequestResult result) {
		final FollowStatusRequest followStatusRequest = (FollowStatusRequest) result;

		if (followStatusRequest.isSuccess()) {

			this.activity.activity.isChanged = true;
			this.activity.activity.findViewById(2131493597).setVisibility(View.VISIBLE);
			this.activity.activity.isFollowing = !this.activity.activity.isFollowing;

			if (this.activity.activity.isFollowing) {
				((Button) this.activity.activity.findViewById(2131493597)).setText(2131231109);
			} else {
				((Button) this.activity.activity.findViewById(2131493597)).setText(2131231108);
			}

			// The count moves with the new state: from 10, a user who is now following gives 11,
			// and one who is now not following gives 9.
			this.activity.activity.followerCount = (this.activity.activity.isFollowing
					? (this.activity.activity.followerCount + 1)
					: (this.activity.activity.followerCount - 1));
			((TextView) this.activity.activity.findViewById(2131493615))
					.setText(String.valueOf(this.activity.activity.followerCount));

			// On tab 3 the following list is reloaded through showFollowingTab instead of
			// dismissing the dialog directly here.
			if (this.activity.activity.currentTab == 3) {
				this.activity.activity.showFollowingTab();
			} else {
				DialogUtils.dismissDialog(this.activity.activity.activity, this.activity.activity.progressDialog);
			}
		}

		// These checks are separate ifs, so each outcome flag that is set runs its own branch.
		if (followStatusRequest.isAccepted()) {
			DialogUtils.dismissDialog(this.activity.activity.activity, this.activity.activity.progressDialog);
			ToastUtils.showToast(this.activity.activity.activity, 2131231115);
		}

		if (followStatusRequest.isCreated()) {
			DialogUtils.dismissDialog(this.activity.activity.activity, this.activity.activity.progressDialog);
			ToastUtils.showToast(this.activity.activity.activity, 2131231114);
		}
	}

	@Override
	public void onError(RequestResult result, Exception ex) {
		DialogUtils.dismissDialog(this.activity.activity.activity, this.activity.activity.progressDialog);
	}
}
