package com.taldetor.android.picasa;

/**
 * Shows the empty tile grid while the first photos load; must run on the UI thread.
 */
class PlaceholderGridUpdater implements Runnable {
	final PicasaSearchImagesActivity activity;

	PlaceholderGridUpdater(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.webView.loadData(activity.gridHtml, "text/html", "utf-8");
	}
}
