/*
 * Closes the screen found at listener.activity of the given OAuthClickListener.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.DialogInterface;

/** "No" to signing in: the screen closes cancelled. */
class OAuthNoListener implements DialogInterface.OnClickListener {

	final OAuthClickListener listener;

	OAuthNoListener(OAuthClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The result is set before finish, so the caller sees the refusal as a cancel.
		listener.activity.setResult(Activity.RESULT_CANCELED);
		listener.activity.finish();
	}
}
