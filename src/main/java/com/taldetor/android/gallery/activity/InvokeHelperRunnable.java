/*
 * Runnable that opens the SharingHelper info dialog over the given GalleryUploadActivity.
 */
package com.taldetor.android.gallery.activity;

import garteto.sharing.SharingHelper;

class InvokeHelperRunnable implements Runnable {

	final GalleryUploadActivity activity;

	InvokeHelperRunnable(GalleryUploadActivity activity) {
		this.activity = activity;
	}

	public void run() {
		SharingHelper.showInfoDialog(activity);
	}
}
