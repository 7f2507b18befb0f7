package com.taldetor.android;

/**
 * Runs on the UI thread for AccountLoadThread and opens the create-profile dialog.
 */
class ActivityNavigator implements Runnable {
	final AccountLoadThread thread;

	ActivityNavigator(AccountLoadThread thread) {
		this.thread = thread;
	}

	public void run() {
		thread.activity.showCreateProfileDialog();
	}
}
