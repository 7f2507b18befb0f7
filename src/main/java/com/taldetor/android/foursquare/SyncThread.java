package com.taldetor.android.foursquare;

import org.json.JSONObject;

import garteto.util.DialogUtils;

/**
 * Signs in: a stored token that Foursquare still accepts shows the user at once, otherwise the
 * web sign-in opens.
 */
class SyncThread extends Thread {

	final LoginClickListener listener;

	SyncThread(LoginClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		FoursquareOAuthMainActivity activity = listener.activity;
		String token = activity.prefs.getString("access_token", null);
		JSONObject user = token == null ? null : activity.loadUser(token);
		if (user != null)
			activity.showSignedIn(user);
		else
			activity.startWebAuth();
		DialogUtils.dismissDialog(activity, activity.dialogMessage);
	}
}
