/*
 * Tracks page changes in the preview pager. Scrolling locks touch interception and toggles
 * sliding. Selecting a page unlocks interception, resets the zoom scroll of the adapter's current
 * view, records the new position, shows the file name and releases the current item.
 */
package com.taldetor.android.picsin.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.picsin.R;
import com.taldetor.android.picsin.views.ImageViewWithZoom;

class ImagePreviewPageListener implements ViewPager.OnPageChangeListener {

	final ImagePreviewActivity imagePreviewActivity;
	ImagePreviewPageListener(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Logger.debug("EVENT slided "+arg1);
		imagePreviewActivity.pager.setInterceptLocked(true);
		// dimAlpha keeps the last offset that did not jump. Example: dimAlpha 0.1 and offset 0.8
		// differ by 0.7, which is over 0.6, so sliding is enabled and dimAlpha stays 0.1. Offset
		// 0.3 disables sliding and is stored.
		if(Math.abs(arg1-imagePreviewActivity.dimAlpha)>0.6f) {
			imagePreviewActivity.pager.setSlideEnabled(true);
		} else {
			imagePreviewActivity.pager.setSlideEnabled(false);
			imagePreviewActivity.dimAlpha = arg1;
		}
	}

	@Override
	public void onPageSelected(int position) {
		imagePreviewActivity.pager.setInterceptLocked(false);
		try {
			ImageViewWithZoom v = (ImageViewWithZoom)imagePreviewActivity.adapter.getCurrentView().findViewById(R.id.image);
			// Animates the scroll back to the origin over 10 ms, then zeroes the scroll and lays
			// the image out again.
			v.scroller.startScroll(v.scrollX, v.scrollY, -v.scrollX, -v.scrollY,10);
			v.setScroll(0, 0);
			v.layoutImage(true,true);
			v.invalidate();
			imagePreviewActivity.adapter.getCurrentView().invalidate();
			imagePreviewActivity.adapter.setCurrentPosition(position);
			String path = imagePreviewActivity.adapter.getPath(imagePreviewActivity.adapter.getCurrentPosition());
			((TextView)imagePreviewActivity.findViewById(R.id.titleText)).setText(path.substring(path.lastIndexOf("/")+1));
			imagePreviewActivity.findViewById(R.id.imageView2).setVisibility(View.INVISIBLE);
			imagePreviewActivity.adapter.releaseCurrent();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
