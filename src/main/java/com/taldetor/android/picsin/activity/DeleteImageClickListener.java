/*
 * Deletes the preview adapter's current image when the dialog button is pressed, then keeps the
 * pager near the same slot. The position is read before deleting. An empty adapter also finishes
 * the activity, and the cache is trimmed afterwards.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

import com.taldetor.android.Logger;

class DeleteImageClickListener implements DialogInterface.OnClickListener {

	final ImagePreviewActivity imagePreviewActivity;
	DeleteImageClickListener(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		int currPos = imagePreviewActivity.adapter.getCurrentPosition();
		Logger.debug("before delete "+imagePreviewActivity.adapter.getCount());
		imagePreviewActivity.adapter.deleteCurrent();
		if(imagePreviewActivity.adapter.getCount()==0) {
			imagePreviewActivity.finish();
		}
		// Example: with 5 items at position 4, deleting leaves 4 items, so position 4 is out of
		// range and becomes 3.
		if(currPos>=imagePreviewActivity.adapter.getCount()) {
			currPos = imagePreviewActivity.adapter.getCount()-1;
		}
		imagePreviewActivity.adapter.notifyDataSetChanged();
		Logger.debug("after delete "+imagePreviewActivity.adapter.getCount());
		imagePreviewActivity.pager.setCurrentItem(currPos, false);
		imagePreviewActivity.pager.invalidate();
		imagePreviewActivity.adapter.trimCache(true);
		if(currPos==0) {
			imagePreviewActivity.adapter.refreshView(currPos);
		}
	}

}
