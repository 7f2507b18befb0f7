/*
 * Close handler for the display-name editor: it starts the home activity and then finishes the
 * editor, so the user lands on home.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.ui.ActivityUtils;

class DisplayNameCloseListener implements View.OnClickListener {
	final UserDisplayNameEditActivity activity;

	DisplayNameCloseListener(final UserDisplayNameEditActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {
		ActivityUtils.startHomeActivity(this.activity, null);
		this.activity.finish();
	}
}
