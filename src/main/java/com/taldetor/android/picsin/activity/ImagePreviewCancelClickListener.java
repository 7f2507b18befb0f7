/*
 * View click listener that cancels the preview activity's info dialog. That dialog must already
 * exist when the click arrives.
 */
package com.taldetor.android.picsin.activity;

import android.view.View;

class ImagePreviewCancelClickListener implements View.OnClickListener{
	final ImagePreviewActivity imagePreviewActivity;
	ImagePreviewCancelClickListener(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}

	@Override
	public void onClick(View v) {
		imagePreviewActivity.infoDialog.cancel();
	}

}
