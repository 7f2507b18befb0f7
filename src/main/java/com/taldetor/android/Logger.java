package com.taldetor.android;

import android.util.Log;

/**
 * The app's log. Each call joins its arguments (arrays are joined element by element) into one
 * line. Debug lines are written only when debugEnabled is set (a debuggable build).
 */
public class Logger {
	public static String TAG = "Taldetor";
	/** Service uid of the app, added to the log tag once known. */
	public static String uid;
	public static boolean debugEnabled;

	public static void debug(Object... args) {
		if (debugEnabled) Log.d(tag(), join(args));
	}

	public static void debugWithTag(String tag, Object... args) {
		if (debugEnabled) Log.d(tag, join(args));
	}

	public static void info(Object... args) {
		Log.i(tag(), join(args));
	}

	public static void error(Object... args) {
		Throwable t = null;
		for (Object o : args) {
			if (o instanceof Throwable) t = (Throwable) o;
		}
		Log.e(tag(), join(args), t);
	}

	private static String tag() {
		return uid == null ? TAG : TAG + "-" + uid;
	}

	private static String join(Object[] args) {
		StringBuilder sb = new StringBuilder();
		if (args == null) return "null";
		for (Object o : args) {
			if (o instanceof Object[]) sb.append(join((Object[]) o));
			else sb.append(o);
		}
		return sb.toString();
	}
}
