package com.taldetor.android.flickr;

import android.view.View;

/** A tap on the progress bar stops the page load. */
class ProgressBarClickListener implements View.OnClickListener {

	final FlickrSearchImagesActivity activity;

	ProgressBarClickListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.webView.stopLoading();
	}
}
