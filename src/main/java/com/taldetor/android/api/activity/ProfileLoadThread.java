/*
 * Thread that runs UserPublicProfileActivity.loadMemboxData when started, printing and swallowing
 * any exception so the thread ends quietly.
 */
package com.taldetor.android.api.activity;

class ProfileLoadThread extends Thread {
	final UserPublicProfileActivity activity;

	ProfileLoadThread(UserPublicProfileActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			activity.loadMemboxData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
