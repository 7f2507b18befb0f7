/*
 * Wraps FacebookUiUtils.cleanup for the wall-post activity in a Runnable, so it can be posted or
 * run later.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class WallPostCleanupRunnable implements Runnable {

	final FacebookWallPostActivity activity;

	WallPostCleanupRunnable(FacebookWallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FacebookUiUtils.cleanup(activity);
	}

}
