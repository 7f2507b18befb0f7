/*
 * Dialog button listener with an empty onClick. The preview activity reference it stores is never
 * used.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

class ImagePreviewCloseListener implements DialogInterface.OnClickListener {
	final ImagePreviewActivity imagePreviewActivity;
	ImagePreviewCloseListener(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {

	}

}
