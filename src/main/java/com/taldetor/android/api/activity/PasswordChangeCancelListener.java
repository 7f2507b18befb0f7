package com.taldetor.android.api.activity;

import android.view.View;

import garteto.social.SocialHelper;

class PasswordChangeCancelListener implements View.OnClickListener {
	final UserPasswordChangeActivity activity;

	PasswordChangeCancelListener(UserPasswordChangeActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		// startPicsInPhoto runs before finish, and the screen always closes.
		SocialHelper.startPicsInPhoto(activity, null);
		activity.finish();
	}	
}
