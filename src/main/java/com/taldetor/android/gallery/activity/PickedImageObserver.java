package com.taldetor.android.gallery.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * A picked web image has been downloaded: the gallery screen ends with its file as the result.
 */
class PickedImageObserver implements Observer {
	final GalleryFragmentActivity activity;

	PickedImageObserver(GalleryFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void update(Observable observable, Object data) {
		String path = (String) ((HashMap) data).keySet().toArray()[0];
		// Parsing a plain file path yields a URI with no scheme. The same path also goes into the
		// "path" extra.
		Intent intent = activity.getIntent();
		intent.setData(Uri.parse(path));
		intent.putExtra("path", path);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
