/*
 * Runnable that has the given GalleryUploadActivity redraw its item tags view.
 */
package com.taldetor.android.gallery.activity;

class RunUiRefreshRunnable implements Runnable {

	final GalleryUploadActivity activity;

	RunUiRefreshRunnable(GalleryUploadActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		activity.updateItemTagsView();
	}
}
