/*
 * A pager that offers each touch first to pinch zooming of the current page's image view, then to
 * its own drag bookkeeping, and only then to the base pager's paging. Screen size is read once
 * from the activity's display, for the pinch helper. A multi-touch event the helper consumes
 * rescales the image rect, resets offsets that ran past half the scaled size, and sets dragging so
 * the rest of the gesture skips paging. ACTION_DOWN passes the stored touch-down point and the
 * view's scroll to the helper.
 */
package com.taldetor.android.picsin.views;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.taldetor.android.R;

import garteto.gallery2.ImagePagerAdapter;
import garteto.gesture.MultiTouchSupport;
import garteto.gesture.PinchZoomHelper;

public class ZoomGalleryView extends ImagePreviewPager{

    public ZoomGalleryView(final Context context){
	super(context);
	 DisplayMetrics dm = new DisplayMetrics();
         ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
         screenHeight = dm.heightPixels;
         screenWidth = dm.widthPixels;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
		ImagePagerAdapter adapter = (ImagePagerAdapter)getAdapter();
		
		if (velocityTracker == null){
			velocityTracker = VelocityTracker.obtain();
		}
		// Every event, pinch or not, feeds the velocity tracker, which is obtained on the first
		// touch.
		velocityTracker.addMovement(event);
		if (MultiTouchSupport.getInstance().isAvailable() && event.getPointerCount() > 1){
			currentZoomView = (ImageViewWithZoom) adapter.getCurrentView().findViewById(R.id.image);
			if (PinchZoomHelper.getInstance(screenHeight).
					onTouchEvent(event, currentZoomView.imageRect, currentZoomView.fitRect, currentZoomView.maxScale)){
				
				currentZoomView.recalcImageBounds();
				// An offset more negative than half the scaled size snaps back to 0; imageHeight
				// 1000 at scale 2 resets any offsetY below -1000.
				if (currentZoomView.offsetY < -currentZoomView.imageHeight*currentZoomView.currentScale/2){
					currentZoomView.offsetY = 0;
				}
				if (currentZoomView.offsetX < -currentZoomView.imageWidth*currentZoomView.currentScale/2){
					currentZoomView.offsetX = 0;
				}
				currentZoomView.invalidate();
				// dragging holds until the gesture's UP, so the pinch's own MOVE and UP events are
				// consumed and never reach the pager.
				dragging = true;
				return true;
			}
		}
		
		// The single-touch path reuses the cached view and looks it up when null or on touch-down.
		if (currentZoomView == null || event.getAction() == MotionEvent.ACTION_DOWN){
			currentZoomView = (ImageViewWithZoom) adapter.getCurrentView().findViewById(R.id.image);
		}
	    final int action = event.getAction();
	    event.getX();
		
		switch (action) {
		
	    case MotionEvent.ACTION_DOWN: {
	    	PinchZoomHelper.getInstance(screenHeight).setPivot(touchDownX, touchDownY);
	    	PinchZoomHelper.getInstance(screenHeight).setOffset(currentZoomView.scrollX, currentZoomView.scrollY);
	        break;
	    }
	    case MotionEvent.ACTION_UP:
	    case MotionEvent.ACTION_CANCEL: {	        
	        if (dragging){
	        	dragging = false;
	        	return true;
	        }
	        break;
	    }
	    case MotionEvent.ACTION_MOVE: {	        
	        if (dragging){
	        	return true;
	        }	        
	        break;
	    }
	    default:
	        break;
		}
		return super.onTouchEvent(event);
    }
}
