package garteto.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.lang.reflect.Method;

/**
 * Platform checks, and methods of classes that may not be there, looked up by name.
 */
public class ReflectionUtils {

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static boolean isSdkAboveFour() {
		return getSdkInt() > 4;
	}

	/** True on platforms older than 1.6, whose Build.VERSION has no SDK_INT field. */
	public static boolean hasNoSdkIntField() {
		try {
			Build.VERSION.class.getField("SDK_INT");
			return false;
		} catch (NoSuchFieldException e) {
			return true;
		}
	}

	public static boolean hasCamera(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
	}

	/** The method without parameters of that name, declared by the class or a super class; null if none. */
	public static Method findDeclaredMethod(Class<?> type, String name) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name);
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the super class
			}
		}
		return null;
	}
}
