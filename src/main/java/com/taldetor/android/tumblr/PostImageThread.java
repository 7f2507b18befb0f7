/*
 * Background thread that uploads activity.imagePath with activity.caption through postImage. The
 * empty Bundle means only the saved twitter and private preferences add optional post fields.
 */
package com.taldetor.android.tumblr;

import android.os.Bundle;

class PostImageThread extends Thread {
	final TumblrOAuthActivity activity;

	PostImageThread(TumblrOAuthActivity tumblroauthactivity) {
		super();
		activity = tumblroauthactivity;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		activity.postImage(activity.imagePath, activity.caption, bundle);
	}
}
