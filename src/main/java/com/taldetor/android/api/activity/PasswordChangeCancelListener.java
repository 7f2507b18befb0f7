/*
 * Click handler that calls SharingHelper.startPicsInPhoto with a null second argument and then
 * finishes UserPasswordChangeActivity without sending a request.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.sharing.SharingHelper;

class PasswordChangeCancelListener implements View.OnClickListener {
	final UserPasswordChangeActivity activity;

	PasswordChangeCancelListener(UserPasswordChangeActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// startPicsInPhoto runs before finish, and the screen always closes.
		SharingHelper.startPicsInPhoto(activity, null);
		activity.finish();
	}	
}
