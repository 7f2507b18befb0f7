/*
 * Runnable that has the given GalleryUploadActivity refresh its social toggles.
 */
package com.taldetor.android.gallery.activity;

class UpdateRunnable implements Runnable {
	
    final GalleryUploadActivity activity;

	UpdateRunnable(GalleryUploadActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.updateSocialToggles();
	}
}
