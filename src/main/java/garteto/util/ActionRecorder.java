package garteto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * Counts how often the user does an action; when the count reaches the given number, asks once
 * for a review of the app in the market.
 */
public class ActionRecorder {

	public static void record(String action, final Activity activity, int times, int titleRes, int messageRes) {
		SharedPreferences prefs = activity.getSharedPreferences("action_recorder", Activity.MODE_PRIVATE);
		int count = prefs.getInt(action, 0) + 1;
		prefs.edit().putInt(action, count).commit();
		if (count != times) return;
		activity.runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(messageRes)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								NetworkUtils.openUrl(activity, "market://details?id=" + activity.getPackageName());
							}
						}).setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}
}
