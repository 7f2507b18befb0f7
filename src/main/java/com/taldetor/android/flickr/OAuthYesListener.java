package com.taldetor.android.flickr;

import android.content.DialogInterface;

/** "Yes" to signing in: the Flickr sign-in page is opened. */
class OAuthYesListener implements DialogInterface.OnClickListener {

	final OAuthClickListener listener;

	OAuthYesListener(OAuthClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		listener.activity.startWebSignIn();
	}
}
