/*
 * UI task for GalleryUploadActivity that closes its progress dialog through DialogUtils and hides
 * the textview_progress view.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

import garteto.util.DialogUtils;

class DismissLoadingRunnable implements Runnable {

	final GalleryUploadActivity activity;

	DismissLoadingRunnable(GalleryUploadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		DialogUtils.dismissDialog(activity, activity.progressDialog);
		activity.findViewById(R.id.textview_progress).setVisibility(View.GONE);
	}
}
