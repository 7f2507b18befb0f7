/*
 * Close handler for the email editor: it starts the home activity, then finishes the editor so the
 * user lands on home.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.ui.ActivityUtils;

class EmailCloseListener implements View.OnClickListener {
	final UserEmailEditActivity activity;

	EmailCloseListener(final UserEmailEditActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {
		ActivityUtils.startHomeActivity(this.activity, null);
		this.activity.finish();
	}
}
