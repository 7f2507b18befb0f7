/*
 * Answers a click with a yes/no confirmation showing fl_oauth_alert on the activity's context;
 * OAuthYesListener and OAuthNoListener receive the answer.
 */
package com.taldetor.android.flickr;

import android.app.AlertDialog;
import android.view.View;

class OAuthClickListener implements View.OnClickListener {

	final FlickrOAuthActivity activity;

	OAuthClickListener(FlickrOAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        // Not cancelable, so back cannot dismiss the dialog and one of the two buttons must be
        // chosen.
        builder.setMessage(activity.getString(R.string.fl_oauth_alert))
               .setCancelable(false)
               .setPositiveButton(R.string.yes_btn_txt, new OAuthYesListener(this))
               .setNegativeButton(R.string.no_btn_txt, new OAuthNoListener(this));
        AlertDialog alert = builder.create();
        alert.show();
	}
}
