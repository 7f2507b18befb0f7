/*
 * Logs the quit click, dismisses the exit dialog, then finishes the activity the listener was
 * built with.
 */
package com.taldetor.android;

import android.content.DialogInterface;

/**
 * Quit in the exit dialog: closes the screen.
 */
class QuitClickListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	QuitClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		Logger.info("exit dialog quit clicked");
		dialog.dismiss();
		activity.finish();
	}
}
