/*
 * Submit handler for the auth form. With no network it calls dismissAuthDialog and finishes the
 * activity with an error string. Otherwise it checks the credentials on a LoginThread.
 */
package com.taldetor.android.tumblr;

import android.view.View;

import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;

class AuthClickListener implements android.view.View.OnClickListener {
	final TumblrOAuthActivity activity;

	AuthClickListener(TumblrOAuthActivity tumblroauthactivity) {
		super();
		activity = tumblroauthactivity;
	}

	@Override
	public void onClick(View view) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			activity.dismissAuthDialog();
			TumblrOAuthActivity.callFinishWithError(activity, activity.getString(2131231413));
		} else {
			// The progress dialog goes up before the thread starts; each submitCredentials outcome
			// dismisses it again.
			DialogUtils.showDialog(activity, activity.progressDialog);
			(new LoginThread(this)).start();
		}
	}
}
