package garteto.gesture;

import android.view.MotionEvent;

/**
 * Tells whether the platform reports more than one pointer per touch event (MotionEvent
 * getPointerCount, API 5 and up).
 */
public class MultiTouchSupport {

	private static MultiTouchSupport instance;

	private final boolean available;

	private MultiTouchSupport() {
		boolean found;
		try {
			MotionEvent.class.getMethod("getPointerCount");
			found = true;
		} catch (NoSuchMethodException e) {
			found = false;
		}
		available = found;
	}

	public static MultiTouchSupport getInstance() {
		if (instance == null) {
			instance = new MultiTouchSupport();
		}
		return instance;
	}

	public boolean isAvailable() {
		return available;
	}
}
