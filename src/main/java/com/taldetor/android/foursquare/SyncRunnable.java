/*
 * When run, shows the WebViewHelper info dialog for the main OAuth activity.
 */
package com.taldetor.android.foursquare;

import garteto.ui.WebViewHelper;

class SyncRunnable implements Runnable {
	
	final FoursquareOAuthMainActivity activity;
	
	SyncRunnable(FoursquareOAuthMainActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		WebViewHelper.showInfoDialog(activity);
	}

}
