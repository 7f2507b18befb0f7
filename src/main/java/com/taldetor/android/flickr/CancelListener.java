package com.taldetor.android.flickr;

import android.content.DialogInterface;

/** Cancelling the loading dialog stops the page load; a running fetch still fills the grid. */
class CancelListener implements DialogInterface.OnCancelListener {

	final FlickrSearchImagesActivity activity;

	CancelListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.webView.stopLoading();
	}
}
