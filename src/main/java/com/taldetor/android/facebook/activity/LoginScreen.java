/*
 * Starts a fresh login. It clears the session token, the web cookies and the stored session before
 * calling authorize, so no earlier token or cookie is carried into that call; the result returns
 * through LoginCallbackAdapter.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.config.HtmlStyles;

class LoginScreen implements Runnable {

	final FacebookShowAccountsActivity activity;

	LoginScreen(FacebookShowAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.facebookSession.setAccessToken((String) null);
		Util.clearCookies(activity.getApplicationContext());
		SessionStore.clear(activity.getApplicationContext());
		activity.facebookSession.authorize(activity, HtmlStyles.FACEBOOK_PERMISSIONS, -1, new LoginCallbackAdapter(this));
	}

}
