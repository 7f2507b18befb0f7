package com.taldetor.android.picasa;

import garteto.util.DialogUtils;

/**
 * Shows the built results page; must run on the UI thread.
 */
class PhotoPageUpdater implements Runnable {
	final PicasaSearchImagesActivity activity;

	PhotoPageUpdater(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.webView.loadUrl("about:blank");
		activity.webView.loadData(activity.pageHtml, "text/html", "utf-8");
		activity.showResults();
		DialogUtils.dismissDialog(activity, activity.progressDialog);
	}
}
