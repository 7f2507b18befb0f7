package com.taldetor.android.flickr;

import android.view.View;

/**
 * Fetches the current query again, as a tap on its tag does.
 */
class RefreshClickListener implements View.OnClickListener {

	final FlickrSearchImagesActivity activity;

	RefreshClickListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showResults();
		new Thread(new PhotoLoaderRunnable((GalleryItemSelectListener) activity.gallery.getOnItemClickListener())).start();
	}
}
