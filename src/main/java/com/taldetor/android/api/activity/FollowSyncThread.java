/*
 * Click handler that retargets the settings activity's own intent to the password change screen
 * and starts it for a result under request code 18.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

class FollowSyncThread implements View.OnClickListener {

	final ProfileSettingsActivity activity;

	FollowSyncThread(final ProfileSettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		final Intent intent = activity.getIntent();

		intent.setClass(activity.activity, UserPasswordChangeActivity.class);
		activity.startActivityForResult(intent, 18);
	}
}
