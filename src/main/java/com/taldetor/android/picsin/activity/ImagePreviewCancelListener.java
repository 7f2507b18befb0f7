/*
 * Dialog button listener whose onClick is empty; it holds the preview activity but never reads it.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

class ImagePreviewCancelListener implements DialogInterface.OnClickListener {
	final ImagePreviewActivity imagePreviewActivity;
	ImagePreviewCancelListener(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
