/*
 * Mirrors InterestingUiRunnable for a tag search: both labels quote currentQuery, then the shared
 * progress dialog opens.
 */
package com.taldetor.android.flickr;

import android.widget.TextView;

import garteto.util.DialogUtils;

/** Labels the screen with the searched tag and shows the loading dialog. */
class SearchResultUiRunnable implements Runnable {

	final PhotoLoaderRunnable loader;

	SearchResultUiRunnable(PhotoLoaderRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		// currentQuery is read when this runs, so it shows the tag that GalleryItemSelectListener
		// stored, for example cats gives Flickr 'cats'.
		FlickrSearchImagesActivity activity = loader.listener.activity;
		((TextView) activity.findViewById(R.id.labelTextView)).setText("Flickr '" + activity.currentQuery + "'");
		((TextView) activity.findViewById(R.id.labelTextView1)).setText("Flickr '" + activity.currentQuery + "'");
		DialogUtils.showDialog(activity, activity.progressDialog);
	}
}
