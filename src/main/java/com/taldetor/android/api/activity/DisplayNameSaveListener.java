/*
 * Save handler for the display-name editor: it reads and trims the name field, then either rejects
 * blank input or hands the name to the activity's nameUpdater.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.EditText;

import garteto.util.ToastUtils;

class DisplayNameSaveListener implements View.OnClickListener {
	final UserDisplayNameEditActivity activity;

	DisplayNameSaveListener(final UserDisplayNameEditActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {
		final String trim = ((EditText) this.activity.findViewById(2131493663)).getText().toString().trim();

		// Whitespace-only input trims to an empty string, so it also gets the toast and no update
		// is sent.
		if (trim.equals("") || trim == null) {

			ToastUtils.showToast(this.activity.activity, 2131231100);

		} else {
			this.activity.showDialog(1012);
			this.activity.nameUpdater.updateName(trim);
		}
	}
}
