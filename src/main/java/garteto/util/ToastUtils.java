package garteto.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.taldetor.android.AppConfig;
import com.taldetor.android.AppConfig2;

/**
 * Toasts shown on the UI thread, plus the small account and fan actions of the base activity.
 */
public class ToastUtils {

	public static void showToast(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_SHORT);
	}

	public static void showLong(Context context, int resId) {
		show(context, context.getString(resId), Toast.LENGTH_LONG);
	}

	/** Thanks the user for becoming a fan, through the screen's handler. */
	public static void showMessage(final Activity activity, Handler handler) {
		handler.post(new Runnable() {
			public void run() {
				showToast(activity, ResourceUtils.getStringId(activity, "btn_you_a_fan"));
			}
		});
	}

	/** Hands the user's id and name to the app state that reports them. */
	public static void registerAccount(Activity activity) {
		AppConfig2.getInstance().setIdentity(AppConfig.userId);
		AppConfig2.getInstance().setUserName(AppConfig.displayName);
	}

	public static void becomeFan(Activity activity) {
		AppConfig.isFan = true;
		AppConfig.saveState(activity);
		logEvent(activity, "become_fan");
	}

	public static void logEvent(Context context, String event) {
		AnalyticsTracker.getInstance(context).trackEvent(event);
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Text that invites a friend to the app: its name and its market page. */
	public static String getShareBody(Activity activity) {
		return activity.getString(ResourceUtils.getStringId(activity, "app_name"))
				+ " market://details?id=" + activity.getPackageName();
	}

	/** Turns off connection reuse before a plain URLConnection is opened. */
	public static void prepareConnection() {
		System.setProperty("http.keepAlive", "false");
	}

	private static void show(final Context context, final String text, final int duration) {
		Runnable task = new Runnable() {
			public void run() {
				Toast.makeText(context, text, duration).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) task.run();
		else new Handler(Looper.getMainLooper()).post(task);
	}
}
