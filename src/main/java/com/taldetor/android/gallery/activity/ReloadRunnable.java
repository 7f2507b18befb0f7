/*
 * Runnable that asks the given GalleryUploadActivity to refresh its album view.
 */
package com.taldetor.android.gallery.activity;

class ReloadRunnable implements Runnable {
	
    final GalleryUploadActivity activity;

	ReloadRunnable(GalleryUploadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.updateAlbumView();
	}
}
