/*
 * On click, when the network is available, it marks the activity as logged in and calls showError.
 * Otherwise it posts LoginPromptRunnable to the UI thread and returns without calling showError.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

import garteto.util.NetworkUtils;

class LoginPromptHost implements View.OnClickListener {

	final FacebookShowAccountsActivity activity;

	LoginPromptHost(FacebookShowAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtils.isNetworkAvailable(activity))
			activity.loggedIn = true;
		else {
			activity.runOnUiThread(new LoginPromptRunnable(this));
			return;
		}
		activity.showError();
	}

}
