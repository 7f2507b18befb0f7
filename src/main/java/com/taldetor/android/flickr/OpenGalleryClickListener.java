package com.taldetor.android.flickr;

import android.view.View;

/** Shows the tag strip (the flipper's second page). */
class OpenGalleryClickListener implements View.OnClickListener {

	final FlickrSearchImagesActivity activity;

	OpenGalleryClickListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.flipper.setDisplayedChild(1);
	}
}
