/*
 * Handles the Done button: sets the activity's shared result code, stops any page the WebView is
 * loading, then closes the activity.
 */
package com.taldetor.android.flickr;

import android.view.View;

class DoneClickListener implements View.OnClickListener {

	final FlickrSearchImagesActivity activity;

	DoneClickListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(FlickrSearchImagesActivity.resultCode);
		activity.webView.stopLoading();
		activity.finish();
	}
}
