/*
 * Runnable that tells the adapter of the activity reached through the callback's owner that its
 * data changed, so the list redraws.
 */
package com.taldetor.android.api.activity;

class AdapterRefreshRunnable implements Runnable {
	final FriendSearchCallback holder;

	AdapterRefreshRunnable(FriendSearchCallback callback) {
		super();
		this.holder = callback;
	}
	
	@Override
	public void run() {
		this.holder.owner.activity.adapter.notifyDataSetChanged();
	}
}
