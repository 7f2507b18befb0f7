/*
 * Background job that reloads the photo grid for the activity's current query. The interesting
 * query loads the interestingness list and any other text runs a per-page search, each after
 * posting its UI runnable.
 */
package com.taldetor.android.flickr;

import java.io.IOException;

import org.json.JSONException;

class PhotoLoaderRunnable implements Runnable {

	final GalleryItemSelectListener listener;

	PhotoLoaderRunnable(GalleryItemSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		try {
			if (listener.activity.currentQuery.equals("interesting")) {
				listener.activity.currentQuery = "interesting";
				listener.activity.runOnUiThread(new InterestingUiRunnable(this));
				listener.activity.fetchInterestingPhotos(listener.activity.perPage);
			} else {
				listener.activity.runOnUiThread(new SearchResultUiRunnable(this));
				listener.activity.searchPhotosPerPage(listener.activity.currentQuery, listener.activity.perPage);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even after a failed fetch; an IO failure leaves the previous photos in place, and
		// the page is rebuilt from them.
		listener.activity.updatePhotoHtml();
	}
}
