/*
 * Runs the activity's postToWall on its own thread, started by WallPostClickListener after it
 * shows the progress dialog.
 */
package com.taldetor.android.facebook.activity;

class WallPostThread extends Thread {

	final WallPostClickListener host;

	WallPostThread(WallPostClickListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.postToWall();
	}

}
