package com.taldetor.android.flickr;

import android.view.View;

/** Shows the search box (the flipper's first page). */
class SearchTagClickListener implements View.OnClickListener {

	final FlickrSearchImagesActivity activity;

	SearchTagClickListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.flipper.setDisplayedChild(0);
	}
}
