package com.taldetor.android.facebook.activity;

/**
 * Shows the no-connection dialog on the hub when it starts offline.
 */
class ConnectionErrorRunnable implements Runnable {

	final FacebookMainActivity activity;

	ConnectionErrorRunnable(FacebookMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showError();
	}
}
