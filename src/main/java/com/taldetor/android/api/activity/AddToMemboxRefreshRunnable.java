/*
 * Tells the activity's memboxAdapter that its data changed so the list redraws; adapter
 * notifications belong on the UI thread.
 */
package com.taldetor.android.api.activity;

class AddToMemboxRefreshRunnable implements Runnable {
	final AddToMemboxActivity activity;

	AddToMemboxRefreshRunnable(AddToMemboxActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// reload data
		//
		activity.memboxAdapter.notifyDataSetChanged();
	}
}
