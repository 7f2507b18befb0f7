package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.NoProGuard;

/**
 * Called by the grid's cells (obj.myAction(i)): the tapped photo is returned to the caller, its
 * large size as the data and as "path".
 */
class JsBridge implements NoProGuard {

	final FlickrSearchImagesActivity activity;

	JsBridge(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void myAction(int i) {
		if (i < 0 || i >= activity.photos.size()) {
			return;
		}
		String url = ((FlickrPhoto) activity.photos.get(i)).getLargeUrl();
		Intent intent = new Intent();
		intent.setData(Uri.parse(url));
		intent.putExtra("path", url);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.webView.stopLoading();
		activity.finish();
	}
}
