/*
 * Builds and shows a Yes/No logout confirmation on the activity. Yes hands off to
 * LogoutConfirmListener and No to LogoutCancelListener.
 */
package com.taldetor.android.facebook.activity;

import android.app.AlertDialog;

class LogoutDialogRunnable implements Runnable {

	final FacebookShowAccountsActivity activity;

	LogoutDialogRunnable(FacebookShowAccountsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// setCancelable(false) stops Back from closing the dialog, so one of the two buttons must
		// be pressed.
		builder.setMessage("Are you sure you want to Logout ?").setCancelable(false).setPositiveButton("Yes", new LogoutConfirmListener(this))
				.setNegativeButton("No", new LogoutCancelListener(this));

		AlertDialog alert = builder.create();
		alert.show();
	}

}
