/*
 * Background thread that passes the auth form's first EditText as the email and its second as the
 * password to submitCredentials. This keeps that method's network check off the UI thread.
 */
package com.taldetor.android.tumblr;

import android.widget.EditText;

class LoginThread extends Thread {
	final AuthClickListener listener;

	LoginThread(AuthClickListener authclicklistener) {
		super();
		listener = authclicklistener;
	}

	@Override
	public void run() {
		EditText edittext = (EditText) listener.activity.findViewById(2131493700);
		android.widget.EditText edittext1 = (android.widget.EditText) listener.activity.findViewById(2131493701);
		TumblrOAuthActivity.callSubmitCredentials(listener.activity, edittext, edittext1);
	}
}
