package garteto.util;

import android.content.Context;

/**
 * The app's settings kept as resources, looked up by name.
 */
public class AppConfig {

	public static int getResourceId(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringId(Context context, String name) {
		return getResourceId(context, "string", name);
	}

	public static boolean hasResource(Context context, String type, String name) {
		return getResourceId(context, type, name) != 0;
	}
}
