/*
 * Response handler for the list of users the current user follows. It copies their ids into
 * FindFriendsActivity.followingIds and, when built with loadUserIds true, then adds the activity's
 * pendingUser as a friend. Errors are only logged.
 */
package com.taldetor.android.api.activity;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.request.FollowListManager;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;

class FollowingsLoadCallback implements ResponseListener {
	final FindFriendsActivity activity;
    private final boolean loadUserIds;

	FollowingsLoadCallback(final FindFriendsActivity activity, final boolean loadUserIds) {
		super();
		this.activity = activity;
		this.loadUserIds = loadUserIds;
	}
	
	@Override
	public void onSuccess(RequestResult result) {
		Logger.debug(new Object[] { FindFriendsActivity.TAG, "showFollowings  load success - " });

		final ArrayList followings = ((FollowListManager) result).getFollowing();

		if (followings != null && followings.size() > 0) {
			for (int i = 0; i < followings.size(); i++) {
				try {
					// A user whose id cannot be read throws here and is skipped, so the remaining
					// ids are still collected.
					this.activity.followingIds.add(Integer.valueOf(((User) followings.get(i)).getId().intValue()));
				} catch (Exception e) {
					// users that cannot be read are skipped
				}
			}
		}

		// This runs even when the list was null or empty, because in that case the id loop is
		// simply skipped.
		if (this.loadUserIds) {
			this.activity.addFriend(this.activity.pendingUser);
		}
	}

	@Override
	public void onError(RequestResult result, final Exception ex) {
		Logger.error(FindFriendsActivity.TAG, " failed with - ", ex);
	}
}
