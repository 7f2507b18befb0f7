package garteto.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Moves between the app's screens.
 */
public class ActivityUtils {

	/** Goes back to the app's start screen, above which the other screens close; extras may be null. */
	public static void startHomeActivity(Activity activity, Bundle extras) {
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
		if (intent == null) return;
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (extras != null) intent.putExtras(extras);
		activity.startActivity(intent);
	}
}
