/*
 * Finish handler for the friend finder: it starts the home activity, then finishes
 * FindFriendsActivity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.ui.ActivityUtils;

class FindFriendsFinishListener implements View.OnClickListener {
	final FindFriendsActivity activity;

	FindFriendsFinishListener(final FindFriendsActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {
		ActivityUtils.startHomeActivity(this.activity, null);
		this.activity.finish();
	}
}
