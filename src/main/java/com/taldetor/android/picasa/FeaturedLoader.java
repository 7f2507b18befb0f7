package com.taldetor.android.picasa;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads the current tag's photos off the UI thread ("interesting" is the featured feed, any other
 * tag a search), then shows them.
 */
class FeaturedLoader implements Runnable {
	final PicasaSearchImagesActivity activity;

	FeaturedLoader(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			if (activity.currentTag.equals("interesting"))
				activity.loadFeaturedPhotos();
			else
				activity.searchPhotos(activity.currentTag);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		activity.buildPhotoPage();
	}
}
