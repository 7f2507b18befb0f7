package garteto.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.taldetor.android.ActionCallback;
import com.taldetor.android.Logger;

/**
 * Shows and dismisses dialogs on the UI thread, whichever thread asks.
 */
public class DialogUtils {

	public static void showDialog(final Context context, final Dialog dialog) {
		if (dialog == null) return;
		runOnUiThread(context, new Runnable() {
			public void run() {
				if (!dialog.isShowing() && !isFinishing(context)) dialog.show();
			}
		});
	}

	public static void dismissDialog(Context context, final Dialog dialog) {
		if (dialog == null) return;
		runOnUiThread(context, new Runnable() {
			public void run() {
				if (dialog.isShowing()) dialog.dismiss();
			}
		});
	}

	/** Confirms the fan state once the fan dialogs have closed. */
	public static void showDialog(final Activity activity, Handler handler) {
		handler.post(new Runnable() {
			public void run() {
				if (activity.isFinishing()) return;
				new AlertDialog.Builder(activity)
						.setIcon(ResourceUtils.getDrawableId(activity, "ic_menu_favorite_on"))
						.setMessage(ResourceUtils.getStringId(activity, "btn_you_a_fan"))
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	/** A dialog from string ids: title, message, positive and negative button; both buttons close it. */
	public static void showMessageDialog(final Context context, final int title, final int message,
			final int positive, final int negative, final int icon) {
		runOnUiThread(context, new Runnable() {
			public void run() {
				if (isFinishing(context)) return;
				new AlertDialog.Builder(context).setIcon(icon).setTitle(title).setMessage(message)
						.setPositiveButton(positive, null).setNegativeButton(negative, null).show();
			}
		});
	}

	/** A dialog from texts with one closing button; icon may be null. The code names the dialog in the log. */
	public static void showMessageDialog(final Integer icon, final String title, final String message,
			final String button, final Activity activity, final Integer code) {
		Logger.debug("DialogUtils - ", "showMessageDialog ", code);
		runOnUiThread(activity, new Runnable() {
			public void run() {
				if (activity.isFinishing()) return;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title)
						.setMessage(message).setPositiveButton(button, null);
				if (icon != null) builder.setIcon(icon);
				builder.show();
			}
		});
	}

	/**
	 * The update offer. Update opens the market (the direct-download URL when direct is set) and
	 * reports success; Later reports failure. The offer comes back on every start while the
	 * stored "expired" flag is set.
	 */
	public static void showUpgradeDialog(final Activity activity, String appName, final String appNameShort,
			final String appType, final String marketQuery, String message, final boolean direct,
			final String version, final ActionCallback callback) {
		new AlertDialog.Builder(activity).setIcon(ResourceUtils.getDrawableId(activity, "icon"))
				.setTitle(appName).setMessage(message).setCancelable(false)
				.setPositiveButton(ResourceUtils.getStringId(activity, "btn_update"), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AnalyticsTracker.getInstance(activity).trackEvent("upgrade", appType + "_" + appNameShort, version, 1);
						NetworkUtils.openUrl(activity, direct ? marketQuery : "market://search?q=" + marketQuery);
						callback.onSuccess(version);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						callback.onFailure(version);
					}
				}).show();
	}

	private static boolean isFinishing(Context context) {
		return context instanceof Activity && ((Activity) context).isFinishing();
	}

	private static void runOnUiThread(Context context, Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) task.run();
		else if (context instanceof Activity) ((Activity) context).runOnUiThread(task);
		else new Handler(Looper.getMainLooper()).post(task);
	}
}
