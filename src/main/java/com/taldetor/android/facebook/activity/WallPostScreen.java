/*
 * Handles the wall post's reply. It dismisses the progress dialog on the callback's thread, then
 * posts WallPostResponseRunnable with the response to the UI thread.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.FacebookRequestListener;

import garteto.util.DialogUtils;

public class WallPostScreen extends FacebookRequestListener {

	final FacebookWallPostActivity activity;

	public WallPostScreen(FacebookWallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		DialogUtils.dismissDialog(activity, activity.progressDialog);
		activity.runOnUiThread(new WallPostResponseRunnable(this, response));
	}

}
