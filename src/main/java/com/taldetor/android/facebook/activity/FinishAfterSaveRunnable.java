/*
 * Ends the upload screen after a successful save by showing the success toast, setting RESULT_OK
 * and finishing the activity, in that order.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.photo.cameralib.R;

import garteto.util.ToastUtils;

class FinishAfterSaveRunnable implements Runnable {

	final UploadJobRunnable host;

	FinishAfterSaveRunnable(UploadJobRunnable host) {
		this.host = host;
	}

	@Override
	public void run() {
		ToastUtils.showToast(host.activity, R.string.com_taldetor_facebook_photo_upload_success);
		host.activity.setResult(UploadToFacebookActivity.RESULT_OK);
		host.activity.finish();
	}

}
