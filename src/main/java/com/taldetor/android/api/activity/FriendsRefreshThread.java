/*
 * Background thread that calls loadFollowings(false) on FindFriendsActivity off the UI thread.
 */
package com.taldetor.android.api.activity;

class FriendsRefreshThread extends Thread {
	final FindFriendsActivity activity;
	
	FriendsRefreshThread(FindFriendsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		this.activity.loadFollowings(false);
	}
}
