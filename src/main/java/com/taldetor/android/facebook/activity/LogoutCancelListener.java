/*
 * Cancels the logout confirmation dialog when No is pressed.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

class LogoutCancelListener implements DialogInterface.OnClickListener {

	final LogoutDialogRunnable host;

	LogoutCancelListener(LogoutDialogRunnable host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}

}
