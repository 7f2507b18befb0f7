package com.taldetor.android.flickr;

import java.io.IOException;

import org.json.JSONException;

/** Runs the text search, then rebuilds the grid from whatever photos holds. */
class SearchThread implements Runnable {

	final SearchClickListener listener;

	SearchThread(SearchClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			listener.activity.searchPhotos(listener.activity.currentQuery);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.activity.updatePhotoHtml();
	}
}
