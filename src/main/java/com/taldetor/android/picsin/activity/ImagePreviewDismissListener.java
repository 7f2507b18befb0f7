/*
 * Dialog button listener that does nothing when clicked. Its preview activity field is set but
 * never read.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

class ImagePreviewDismissListener implements DialogInterface.OnClickListener {
	final ImagePreviewActivity imagePreviewActivity;

	ImagePreviewDismissListener(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
