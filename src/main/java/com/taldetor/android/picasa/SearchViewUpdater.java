package com.taldetor.android.picasa;

import android.widget.TextView;

/**
 * Shows the current tag as the title; must run on the UI thread.
 */
class SearchViewUpdater implements Runnable {
	final PicasaSearchImagesActivity activity;

	SearchViewUpdater(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void run() {
		((TextView) activity.findViewById(R.id.picasaTagsTitle)).setText("Picasa '" + activity.currentTag + "'");
		((TextView) activity.findViewById(R.id.picsinTitleImage)).setText("Picasa '" + activity.currentTag + "'");
	}
}
