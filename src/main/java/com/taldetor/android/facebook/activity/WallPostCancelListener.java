/*
 * Listens for cancellation of the wall-post progress dialog that WallPostClickListener creates,
 * and closes the wall-post screen.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

import com.taldetor.android.Logger;

class WallPostCancelListener implements DialogInterface.OnCancelListener {

	final WallPostClickListener host;

	WallPostCancelListener(WallPostClickListener host) {
		this.host = host;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog ends the screen with RESULT_CANCELED.
		host.activity.setResult(android.app.Activity.RESULT_CANCELED);
		host.activity.finish();
		// The log line runs after finish, which only schedules the close.
		Logger.debug("facebook wall post canceled.");
	}

}
