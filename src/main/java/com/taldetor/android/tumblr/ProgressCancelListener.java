package com.taldetor.android.tumblr;

import android.content.DialogInterface;

/**
 * Cancelling the progress dialog ends the screen as a user back-out (result 1, as the Back key).
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final TumblrOAuthActivity activity;

	ProgressCancelListener(TumblrOAuthActivity tumblroauthactivity) {
		super();
		activity = tumblroauthactivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.setResult(1);
		activity.finish();
	}
}
