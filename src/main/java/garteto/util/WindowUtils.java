/*
 * Window helpers for an activity: hiding the title bar and making the window full-screen.
 */
package garteto.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window set-up done before a screen sets its content.
 */
public class WindowUtils {

	public static void requestNoTitle(Activity activity) {
		// Android accepts window features only before setContentView; a later request throws.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	public static void setFullscreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
