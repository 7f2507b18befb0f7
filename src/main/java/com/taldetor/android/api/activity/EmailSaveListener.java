/*
 * Save handler for the email editor that checks connectivity first. It then reads two fields and
 * sends them to the activity's emailUpdater through signInByEmail.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.EditText;

import garteto.ui.WebViewHelper;
import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

class EmailSaveListener implements View.OnClickListener {
	final UserEmailEditActivity activity;

	EmailSaveListener(final UserEmailEditActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {

		// With no network an info dialog is shown, and no field is read.
		if (!NetworkUtils.isNetworkAvailable(this.activity.activity)) {

			WebViewHelper.showInfoDialog(this.activity.activity);

		} else {

			final String lowerCase = ((EditText) this.activity.findViewById(2131493666)).getText().toString()
					.toLowerCase().trim();
			final String trim = ((EditText) this.activity.findViewById(2131493665)).getText().toString().trim();

			if (trim.equals("") || trim == null) {

				ToastUtils.showToast(this.activity.activity, 2131231126);

			} else {

				this.activity.showDialog(1012);
				this.activity.emailUpdater.signInByEmail(lowerCase, trim);
			}
		}
	}
}
