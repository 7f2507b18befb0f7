/*
 * Calls the WebView, so it runs on the UI thread. It ends the loading state that the UI runnables
 * start.
 */
package com.taldetor.android.flickr;

import garteto.util.DialogUtils;

/** Shows the page of result cells built by updatePhotoHtml. */
class ResultHtmlRunnable implements Runnable {

	final FlickrSearchImagesActivity activity;

	ResultHtmlRunnable(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The dialog is dismissed first, so it closes before the new page renders.
		DialogUtils.dismissDialog(activity, activity.progressDialog);
		activity.webView.loadDataWithBaseURL(null, activity.resultHtml, "text/html", "utf-8", null);
		activity.showResults();
	}
}
