/*
 * On Yes, shows the activity's progress dialog and sends a logout request; LogoutResponseListener
 * later dismisses the dialog and drops the account from the list.
 */
package com.taldetor.android.facebook.activity;

import android.content.DialogInterface;

import garteto.util.DialogUtils;

class LogoutConfirmListener implements DialogInterface.OnClickListener {

	final LogoutDialogRunnable host;

	LogoutConfirmListener(LogoutDialogRunnable host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		DialogUtils.showDialog(host.activity, host.activity.progressDialog);
		host.activity.facebookRequest.logout(host.activity.getApplicationContext(), new LogoutResponseListener(host.activity));
	}

}
