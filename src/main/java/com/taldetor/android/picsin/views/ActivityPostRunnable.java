/*
 * Unless the owning pager has been double-tapped, posts a PageSwitchTask for the stored page
 * position onto the activity's UI thread.
 */
package com.taldetor.android.picsin.views;

import android.app.Activity;

class ActivityPostRunnable implements Runnable
{
    final ImagePreviewPager owner;
	
	private final int position;
	
	ActivityPostRunnable(ImagePreviewPager pager,int position) {
		owner = pager;
		this.position = position;
	}

@Override
public void run() {
if (!owner.doubleTapped){
	((Activity)owner.context).runOnUiThread(new PageSwitchTask(this, position));
}
}
}
