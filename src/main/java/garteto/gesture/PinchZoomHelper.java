/*
 * Turns two-finger touch events into pinch zoom and pan of a caller-owned rectangle. A second
 * pointer going down records the starting spacing, rectangle, bounds and midpoint; each later move
 * pans by the midpoint shift and rescales within the zoom limits. The single shared instance keeps
 * this gesture state between calls, so events must arrive in order from one gesture at a time.
 */
package garteto.gesture;

import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.taldetor.android.Logger;

public class PinchZoomHelper {

	private static int STATE_IDLE = 0;
	private static int STATE_ZOOM = STATE_IDLE+1;
	private static int STATE_PAN = STATE_ZOOM+1;
	private static int STATE_ROTATE = STATE_PAN+1;
	private static int STATE_RESET = STATE_ROTATE+1;
	
	private RectF startRect = new RectF();
	private RectF startBounds = new RectF();
	private PointF midPoint = new PointF();
	private PointF lastMidPoint = new PointF();
	private PointF pivot = new PointF();
	/**
	 * Starts at 0, the value of STATE_IDLE, and becomes STATE_ZOOM once two pointers land more
	 * than 10 apart.
	 */
	private int mode;
	private float startDistance;
	
	private static PinchZoomHelper instance;
	
	private int limit = 0;
	
	private float maxZoom = 20;
	
	private PinchZoomHelper(int limit) {
		this.limit = limit;
	}
	
	/**
	 * Only the first call's limit is used; later calls return the existing instance and ignore
	 * their argument.
	 */
	public static PinchZoomHelper getInstance(int limit) {
		if (instance == null) {
			instance = new PinchZoomHelper(limit);
		}
		
		return instance;
	}
	
	private float offsetX = 0;
	private float offsetY = 0;
	
	public void computeMidPoint(PointF point, MotionEvent event) {
		

		float x = event.getX(0)+event.getX(1);
		float y = event.getY(0)+event.getY(1);
		
		
		Logger.debug("offset x = " + offsetX + "   offsetY = " + offsetY);
		
		// Needs at least two pointers; pointers at (100,200) and (300,400) with offset (10,0) give
		// (210,300).
		point.set(x/2 + offsetX,y/2 + offsetY);
	}
	
	
	public float computeSpacing(MotionEvent event) {

		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * Zoom follows finger spacing relative to the start: startDistance 100, distance 150 and start
	 * width 200 give newWidth 300, and a current width of 250 gives scale 1.2.
	 */
	public void applyMove(MotionEvent event, RectF curRect, float distance) {
		if (distance > 10f && mode == STATE_ZOOM) {
			computeMidPoint(midPoint, event);
			float newWidth = distance / startDistance * startRect.width(); 
			float scale = newWidth / curRect.width();
			float dx = midPoint.x - lastMidPoint.x;
			float dy = midPoint.y - lastMidPoint.y;
			
			// Vertical pan stops when the top edge is below 0 and fingers move down, or the bottom
			// edge is above limit and they move up; horizontal pan is never clamped.
			if (curRect.top > 0 && dy > 0)
				dy = 0;
			
			if (curRect.bottom < limit && dy < 0)
				dy = 0;
			
			curRect.offset(dx, dy);
			lastMidPoint.set(midPoint);
			// Scales only while newWidth is above the start bounds width and at most maxZoom times
			// it: bounds width 100 and maxZoom 20 allow 100 to 2000.
			if (scale != 1.0 && (startBounds.width() < newWidth && maxZoom * startBounds.width() >= newWidth) && distance > 10f) {
				
				scaleRect(curRect, scale, midPoint);
			}
		}
	}
	
	public void setPivot(float x, float y) {
		this.pivot.set(x, y);
	}
	
	public void setOffset(float offsetX, float offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
	}
	
	public boolean onTouchEvent(MotionEvent event, RectF curRect, RectF boundRect, float maxZoom) {
		this.maxZoom = maxZoom;
		
		float distance;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_POINTER_DOWN:
			Logger.debug("pointer down");
				startDistance = computeSpacing(event);
				// The threshold keeps startDistance away from zero, since applyMove divides by it.
				if (startDistance > 10f) { 
					startBounds.set(boundRect);
					startRect.set(curRect);
					computeMidPoint(midPoint, event);
					lastMidPoint.set(midPoint.x, midPoint.y);
					mode = STATE_ZOOM;
					return true;
				}
				break;
		case MotionEvent.ACTION_POINTER_UP:
			Logger.debug("pointer up");
			return true;
		case MotionEvent.ACTION_MOVE:
			Logger.debug("pointer move");
				if (mode == STATE_ZOOM) {
					distance = computeSpacing(event);
					applyMove(event, curRect, distance);
					return true;
				}
		}
		return false;
	}
	
	
	/**
	 * Rect (0,0,100,100), pivot (50,50) and scale 2 keep the pivot fixed and give
	 * (-50,-50,150,150).
	 */
	public void scaleRect(RectF rect, float scale, PointF pivot) {
		float x = rect.left;
		float y = rect.top;
		float h = rect.height();
		float w = rect.width();
		
		float centerX = x;
		float centerY = y;
	
		float newHeight = h * scale;
		float newWidth = w * scale;
	
		// if the pivot point is within the rect, scale around it; otherwise scale from the top-left corner
		float scalePivotX=0,scalePivotY=0;
		if (rect.contains(pivot.x, pivot.y)) {
			float pivotCenterX = pivot.x - x;
			float pivotCenterY = pivot.y - y;
			
			scalePivotX = pivotCenterX / w;
			scalePivotY = pivotCenterY / h;
			
			centerX = pivot.x;
			centerY = pivot.y;
			
			Logger.debug("scalex: " + scalePivotX + " scaleY : " + scalePivotY);
		}
		
		rect.left = centerX - newWidth * scalePivotX;
		rect.top = centerY - newHeight *  scalePivotY;
		rect.right = centerX + newWidth * (1f-scalePivotX); 
		rect.bottom = centerY + newHeight *  (1f-scalePivotY);
	}
	
	
}
