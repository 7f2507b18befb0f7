/*
 * Switches the search screen to the featured feed: sets the tag, updates the search view, shows
 * the progress dialog, then starts a loader thread.
 */
package com.taldetor.android.picasa;

import android.view.View;

import garteto.util.DialogUtils;

/**
 * Loads the featured photos again.
 */
class LoadFeaturedClickListener implements View.OnClickListener {
	final PicasaSearchImagesActivity activity;

	LoadFeaturedClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		// Set first because FeaturedLoader reads currentTag to pick the featured feed.
		activity.currentTag = "interesting";
		new SearchViewUpdater(activity).run();
		DialogUtils.showDialog(activity, activity.progressDialog);
		new Thread(new FeaturedLoader(activity)).start();
	}
}
