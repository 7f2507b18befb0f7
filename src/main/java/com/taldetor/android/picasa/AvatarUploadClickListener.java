package com.taldetor.android.picasa;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.taldetor.android.NoProGuard;

import garteto.model.PhotoEntry;

/**
 * The results page's "obj" bridge: a tapped thumbnail (obj.myAction(index)) returns its
 * full-size image URL as the data and the "path" of the result.
 */
class AvatarUploadClickListener implements NoProGuard {
	final PicasaSearchImagesActivity activity;

	AvatarUploadClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void myAction(int index) {
		try {
			String url = ((PhotoEntry) activity.photos.get(index)).getImageUrl();
			Intent intent = new Intent();
			intent.setData(Uri.parse(url));
			intent.putExtra("path", url);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		} catch (IndexOutOfBoundsException e) {
		}
	}
}
