package com.taldetor.android;

import android.content.DialogInterface;

/**
 * Cancel in the exit dialog: the user stays, ready to go on.
 */
class ExitCancelListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	ExitCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.onUserReady();
		dialog.cancel();
	}
}
