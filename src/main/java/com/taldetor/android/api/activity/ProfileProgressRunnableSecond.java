/*
 * Runnable that calls UserPublicProfileActivity.loadContent(true), which is the same call
 * ProfileProgressRunnable makes.
 */
package com.taldetor.android.api.activity;

class ProfileProgressRunnableSecond implements Runnable {
	final UserPublicProfileActivity activity;

	ProfileProgressRunnableSecond(UserPublicProfileActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.loadContent(true);
	}
}
