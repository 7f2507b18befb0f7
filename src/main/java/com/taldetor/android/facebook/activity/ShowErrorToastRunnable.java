/*
 * Shows an error toast from a fixed resource id on the accounts activity; as a Runnable it can be
 * posted to the UI thread.
 */
package com.taldetor.android.facebook.activity;

import garteto.util.ToastUtils;

class ShowErrorToastRunnable implements Runnable {

	final FacebookShowAccountsActivity activity;

	ShowErrorToastRunnable(FacebookShowAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtils.showToast(activity, 2131231045);
	}

}
