package com.taldetor.android.flickr;

import android.app.Activity;

import garteto.util.ToastUtils;

/** After the upload: tells the user and closes the screen with RESULT_OK. */
class UploadDoneRunnable implements Runnable {

	final PhotoUploadThread thread;

	UploadDoneRunnable(PhotoUploadThread thread) {
		this.thread = thread;
	}

	@Override
	public void run() {
		ToastUtils.showToast(thread.activity, R.string.flickr_upload_done);
		thread.activity.setResult(Activity.RESULT_OK);
		thread.activity.finish();
	}
}
