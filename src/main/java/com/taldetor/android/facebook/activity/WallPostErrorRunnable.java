/*
 * Reports a failed wall post by dismissing the progress dialog and then showing the error-back
 * message as a toast.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.photo.cameralib.R;

import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class WallPostErrorRunnable implements Runnable {

	final FacebookWallPostActivity activity;

	WallPostErrorRunnable(FacebookWallPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		DialogUtils.dismissDialog(activity, activity.progressDialog);
		ToastUtils.showToast(activity, activity.getString(R.string.com_taldetor_camera_facebook_error_back));
	}

}
