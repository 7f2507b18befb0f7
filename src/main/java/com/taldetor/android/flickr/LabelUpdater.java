package com.taldetor.android.flickr;

import android.widget.TextView;

/**
 * Sets both caption labels to the fixed Flickr 'interesting' text; it touches views, so
 * onPostCreate posts it with runOnUiThread.
 */
class LabelUpdater implements Runnable {
	final FlickrSearchImagesActivity activity;

	LabelUpdater(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((TextView) activity.findViewById(R.id.labelTextView)).setText("Flickr 'interesting'");
		((TextView) activity.findViewById(R.id.labelTextView1)).setText("Flickr 'interesting'");
	}
}
