/*
 * Unless the owning pager has been double-tapped, posts an AutoSlideTask onto the activity's UI
 * thread.
 */
package com.taldetor.android.picsin.views;

import android.app.Activity;

class UiPostRunnable implements Runnable
{
    final ImagePreviewPager owner;
	
	UiPostRunnable(ImagePreviewPager pager) {
		owner = pager;
	}

@Override
public void run() {
if (!owner.doubleTapped){
	((Activity)owner.context).runOnUiThread(new AutoSlideTask(this));
}
}
}
