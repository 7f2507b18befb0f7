package garteto.util;

import android.content.Context;

/**
 * Resource ids looked up by name; 0 when there is none.
 */
public class ResourceUtils {

	public static int getStringId(Context context, String name) {
		return AppConfig.getResourceId(context, "string", name);
	}

	public static int getDrawableId(Context context, String name) {
		return AppConfig.getResourceId(context, "drawable", name);
	}

	public static int getArrayId(Context context, String name) {
		return AppConfig.getResourceId(context, "array", name);
	}
}
