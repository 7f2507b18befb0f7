/*
 * Click handler that asks for logout confirmation in a cancelable alert dialog. The yes button
 * goes to LogoutConfirmListener and the no button to LogoutCancelListener. Each is built with this
 * listener, so its activity field stays reachable from them.
 */
package com.taldetor.android.api.activity;

import android.app.AlertDialog;
import android.view.View;

class LogoutConfirmClickListener implements View.OnClickListener {

	final ProfileSettingsActivity activity;

	LogoutConfirmClickListener(final ProfileSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {

		final AlertDialog.Builder builder = new AlertDialog.Builder(activity.activity);
		builder.setMessage(R.string.lib_user_profile_settings_activity_are_you_sure_to_logout).
		setCancelable(true).
		setPositiveButton(R.string.lib_redonevideo_settings_activity_yes, new LogoutConfirmListener(this)).
		setNegativeButton(R.string.lib_redonevideo_settings_activity_no, new LogoutCancelListener(this));

		builder.create().show();
	}
}
