/*
 * Hands the user-info reply for the wall-post screen to ProfilePictureRunnable on the activity's
 * UI thread.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.FacebookRequestListener;

public class WallPostRequestListener extends FacebookRequestListener {

	final FacebookWallPostActivity activity;

	public WallPostRequestListener(FacebookWallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		activity.runOnUiThread(new ProfilePictureRunnable(this, response));
	}

}
