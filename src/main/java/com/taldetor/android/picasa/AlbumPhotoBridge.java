package com.taldetor.android.picasa;

import com.taldetor.android.NoProGuard;

/**
 * The album grid's "obj" bridge: obj.myAction(index) picks that photo.
 */
class AlbumPhotoBridge implements NoProGuard {
	final PicasaAlbumPhotosActivity activity;

	AlbumPhotoBridge(PicasaAlbumPhotosActivity activity) {
		this.activity = activity;
	}

	public void myAction(int index) {
		if (index >= 0 && index < activity.photos.size())
			activity.onPhotoSelected(index);
	}
}
