/*
 * Wraps FacebookUiUtils.cleanup for the main activity in a Runnable, so the cleanup can be posted
 * or run later.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class MainCleanupRunnable implements Runnable {

	final FacebookMainActivity activity;

	MainCleanupRunnable(FacebookMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		FacebookUiUtils.cleanup(activity);
	}

}
