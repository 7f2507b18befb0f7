/*
 * Runnable that calls activity.loadContent(true); its behaviour is identical to
 * ProfileProgressRunnableSecond.
 */
package com.taldetor.android.api.activity;

class ProfileProgressRunnable implements Runnable {
	final UserPublicProfileActivity activity;

	ProfileProgressRunnable(UserPublicProfileActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.loadContent(true);
	}
}
