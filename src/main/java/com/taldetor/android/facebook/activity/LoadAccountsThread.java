/*
 * Runs the activity's loadAccounts on a new background thread once started.
 */
package com.taldetor.android.facebook.activity;

class LoadAccountsThread extends Thread {

	final FacebookShowAccountsActivity activity;

	LoadAccountsThread(FacebookShowAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadAccounts();
	}

}
