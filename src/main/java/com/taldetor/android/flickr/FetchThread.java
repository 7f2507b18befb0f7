package com.taldetor.android.flickr;

import java.io.IOException;

import org.json.JSONException;

/** The first fetch: the interesting photos, then the grid is rebuilt from them. */
class FetchThread implements Runnable {

	final FlickrSearchImagesActivity activity;

	FetchThread(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.fetchInterestingPhotos(activity.perPage);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.updatePhotoHtml();
	}
}
