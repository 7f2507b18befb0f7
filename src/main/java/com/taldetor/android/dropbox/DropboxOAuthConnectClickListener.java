/*
 * Routes a click to the owning activity's login method; the listener holds only that activity
 * reference.
 */
package com.taldetor.android.dropbox;

import android.view.View;

class DropboxOAuthConnectClickListener implements View.OnClickListener {
/** the container of parent */
final DropBoxOAuthMainActivity activity;

DropboxOAuthConnectClickListener(DropBoxOAuthMainActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(View v) {
	activity.login();
}

}
