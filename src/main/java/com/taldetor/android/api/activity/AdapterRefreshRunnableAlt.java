/*
 * Runnable with the same body as AdapterRefreshRunnable: it notifies the owner activity's adapter
 * that its data changed.
 */
package com.taldetor.android.api.activity;

class AdapterRefreshRunnableAlt implements Runnable {
	final FriendSearchCallback holder;

	AdapterRefreshRunnableAlt(FriendSearchCallback callback) {
		super();
		this.holder = callback;
	}
	
	@Override
	public void run() {
		this.holder.owner.activity.adapter.notifyDataSetChanged();
	}
}
