package com.taldetor.android.facebook.activity;

import android.view.View;

/**
 * The account list's refresh button: reloads the current account's user info.
 */
class RefreshClickListener implements View.OnClickListener {

	final FacebookShowAccountsActivity activity;

	RefreshClickListener(FacebookShowAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.refreshAccount();
	}
}
