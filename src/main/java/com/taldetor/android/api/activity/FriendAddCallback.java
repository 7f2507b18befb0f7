/*
 * Response handler for a follow request sent from the friend finder for one user. On success it
 * records the user's id in followingIds, shows a toast with the username, hides that user's invite
 * button and sets followingChanged. Accepted and created outcomes dismiss the dialog and show
 * their own toast.
 */
package com.taldetor.android.api.activity;

import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.request.FollowStatusRequest;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class FriendAddCallback implements ResponseListener {
	final FindFriendsActivity activity;
    private final User user;

	FriendAddCallback(final FindFriendsActivity activity, final User user) {
		super();
		this.activity = activity;
		this.user = user;
	}
	
	@Override
	public void onSuccess(RequestResult result) {
		final FollowStatusRequest followStatusRequest = (FollowStatusRequest) result;

		if (followStatusRequest.isSuccess()) {

			// followingIds may be null at this point, so it is created before the id is added.
			if (this.activity.followingIds == null) {
				this.activity.followingIds = new ArrayList<Integer>();
			}

			this.activity.followingIds.add(Integer.valueOf(this.user.getId().intValue()));
			DialogUtils.dismissDialog(this.activity.context, this.activity.progressDialog);
			ToastUtils.showToast(this.activity.context,
					new StringBuilder(String.valueOf(this.activity.getString(2131231264))).append(" ")
							.append(this.user.getUsername()).toString());
			this.activity.adapter.hideInviteButton(this.user);
			this.activity.followingChanged = true;
		}
		if (followStatusRequest.isAccepted()) {
			DialogUtils.dismissDialog(this.activity.context, this.activity.progressDialog);
			ToastUtils.showToast(this.activity.context, 2131231115);
		}
		if (followStatusRequest.isCreated()) {
			DialogUtils.dismissDialog(this.activity.context, this.activity.progressDialog);
			ToastUtils.showToast(this.activity.context, 2131231114);
		}
		// pendingUser is cleared after every success and on error, so the next add starts without
		// a leftover user.
		this.activity.pendingUser = null;
	}

	@Override
	public void onError(RequestResult result, Exception ex) {
		this.activity.pendingUser = null;
		DialogUtils.dismissDialog(this.activity.context, this.activity.progressDialog);
	}
}
