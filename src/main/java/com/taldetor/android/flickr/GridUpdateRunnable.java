package com.taldetor.android.flickr;

/** Shows the empty placeholder cells while photos load. */
class GridUpdateRunnable implements Runnable {

	final FlickrSearchImagesActivity activity;

	GridUpdateRunnable(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webView.loadDataWithBaseURL(null, activity.gridHtml, "text/html", "utf-8", null);
	}
}
