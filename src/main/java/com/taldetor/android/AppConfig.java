package com.taldetor.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The user's identity and fan state, kept in the app's default preferences between runs.
 */
public class AppConfig {
	public static String userId;
	public static String displayName;
	public static boolean isFan;
	public static int fanCount;
	/** Set by init; the base activities clear it in onStop so the next start reads the state again. */
	public static boolean initialized;
	/** When set, the stored "expired" flag is cleared on the next start. */
	public static boolean resetExpired;

	public static SharedPreferences getPrefs(Activity activity) {
		return PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
	}

	public static void init(Activity activity) {
		SharedPreferences prefs = getPrefs(activity);
		userId = prefs.getString("userId", userId);
		displayName = prefs.getString("displayName", displayName);
		isFan = prefs.getBoolean("isFan", isFan);
		fanCount = prefs.getInt("fanCount", fanCount);
		initialized = true;
	}

	public static void saveState(Activity activity) {
		getPrefs(activity).edit().putString("userId", userId).putString("displayName", displayName)
				.putBoolean("isFan", isFan).putInt("fanCount", fanCount).commit();
	}
}
