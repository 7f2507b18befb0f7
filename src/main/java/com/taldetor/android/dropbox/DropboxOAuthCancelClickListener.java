/*
 * Routes a click to the owning activity's uploadFile method; the listener holds no other state and
 * does nothing else.
 */
package com.taldetor.android.dropbox;

import android.view.View;

class DropboxOAuthCancelClickListener implements View.OnClickListener {
/** the container of parent */
final DropBoxOAuthMainActivity activity;

DropboxOAuthCancelClickListener(DropBoxOAuthMainActivity activity) {
	this.activity = activity;
}

@Override
public void onClick(View v) {
	activity.uploadFile();
}

}
