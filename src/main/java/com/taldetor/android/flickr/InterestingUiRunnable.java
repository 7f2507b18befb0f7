/*
 * Touches views, so it must run on the UI thread. It gets the activity through the loader's
 * listener, sets both label views to the same fixed text, then opens the shared dialog.
 */
package com.taldetor.android.flickr;

import android.widget.TextView;

import garteto.util.DialogUtils;

/** Labels the screen for the interesting photos and shows the loading dialog. */
class InterestingUiRunnable implements Runnable {

	final PhotoLoaderRunnable loader;

	InterestingUiRunnable(PhotoLoaderRunnable loader) {
		this.loader = loader;
	}

	@Override
	public void run() {
		FlickrSearchImagesActivity activity = loader.listener.activity;
		((TextView) activity.findViewById(R.id.labelTextView)).setText("Flickr 'interesting'");
		((TextView) activity.findViewById(R.id.labelTextView1)).setText("Flickr 'interesting'");
		// The dialog is the activity's shared progressDialog, which ResultHtmlRunnable later
		// dismisses.
		DialogUtils.showDialog(activity, activity.progressDialog);
	}
}
