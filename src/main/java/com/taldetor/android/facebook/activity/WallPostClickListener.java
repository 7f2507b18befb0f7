/*
 * Starts a wall post on click. It shows an indeterminate, cancelable progress dialog wired to
 * WallPostCancelListener and then runs postToWall on a new WallPostThread.
 */
package com.taldetor.android.facebook.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.taldetor.android.photo.cameralib.R;

class WallPostClickListener implements View.OnClickListener {

	final FacebookWallPostActivity activity;

	WallPostClickListener(FacebookWallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// The dialog is stored on the activity before the thread starts, so the later dismiss
		// calls find it.
		activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.com_taldetor_camera_facebook_message_post_progress), true, true, new WallPostCancelListener(this));
		new WallPostThread(this).start();
	}

}
