/*
 * On click with no network, shows the shared info dialog and sends nothing; otherwise it passes
 * the trimmed old and new password fields to activity.passwordUpdater.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.EditText;

import garteto.sharing.SharingHelper;

class PasswordChangeClickListener implements View.OnClickListener {
	final UserPasswordChangeActivity activity;

	PasswordChangeClickListener(UserPasswordChangeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (!garteto.util.NetworkUtils.isNetworkAvailable( activity.activity)) {
			SharingHelper.showInfoDialog(activity.activity);
		} else {
			// Shown before the request is sent, so PasswordChangeCallback can remove it on either
			// outcome.
			activity.showDialog(1012);

			String oldPassV = ((EditText) activity.findViewById(2131493684))
					.getText().toString().trim();
			String newPassV = ((EditText) activity.findViewById(2131493685))
					.getText().toString().trim();

			activity.passwordUpdater.updatePassword(oldPassV, newPassV);
		}
	}
}
