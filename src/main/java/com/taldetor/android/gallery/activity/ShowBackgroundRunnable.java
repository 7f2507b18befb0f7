/*
 * Sets the given bitmap as the background of the upload activity's thumbnail view, then shows the
 * thumbnail and the post button. The deprecation warning comes from setBackgroundDrawable.
 */
package com.taldetor.android.gallery.activity;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

class ShowBackgroundRunnable implements Runnable {

	final GalleryUploadActivity activity;
	private final BitmapDrawable draw;

	ShowBackgroundRunnable(GalleryUploadActivity activity, BitmapDrawable draw) {
		this.activity = activity;
		this.draw = draw;
	}

	@SuppressWarnings("deprecation")
	public void run() {
		this.activity.thumbnailView.setBackgroundDrawable(draw);
		this.activity.thumbnailView.setVisibility(View.VISIBLE);
		this.activity.postButton.setVisibility(View.VISIBLE);
	}
}
