/*
 * Runs on the UI thread when dismissAuthDialog posts it. It calls WebViewHelper.showInfoDialog
 * with the activity as its only argument.
 */
package com.taldetor.android.tumblr;

import garteto.ui.WebViewHelper;

class DismissAuthRunnable implements Runnable {
	final TumblrOAuthActivity activity;

	DismissAuthRunnable(TumblrOAuthActivity tumblroauthactivity) {
		super();
		activity = tumblroauthactivity;
	}

	@Override
	public void run() {
		WebViewHelper.showInfoDialog(activity);
	}
}
