package com.taldetor.android;

import android.content.DialogInterface;

/**
 * OK in the message dialog: closes it, the user ready to go on.
 */
class MessageOkListener implements DialogInterface.OnClickListener {
	final BaseActivity activity;

	MessageOkListener(BaseActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.onUserReady();
		dialog.dismiss();
	}
}
