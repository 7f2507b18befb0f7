package garteto.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;

/**
 * The queue of uploads not sent yet: one job file each in a folder under external storage.
 */
public class UploadUtils {
	/** The id under which the unsent-uploads notification is shown and cancelled. */
	private static final int NOTIFICATION_ID = 12345;

	/** Job files in external storage / dirRes / subDirRes. */
	public static int countUnsentPics(Context context, int dirRes, int subDirRes) {
		File dir = new File(new File(Environment.getExternalStorageDirectory(), context.getString(dirRes)), context.getString(subDirRes));
		File[] files = dir.listFiles();
		int count = 0;
		if (files != null) for (File f : files) if (f.isFile()) count++;
		return count;
	}

	/** Tells the user that uploads wait; without a message the text gives their number. */
	public static void showUnsentNotification(Context context, String message, int dirRes, int subDirRes,
			int icon, String title) {
		String text = message != null ? message : countUnsentPics(context, dirRes, subDirRes) + " unsent";
		Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		PendingIntent pending = open == null ? null
				: PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE);
		Notification notification = new Notification.Builder(context).setSmallIcon(icon).setContentTitle(title)
				.setContentText(text).setContentIntent(pending).setAutoCancel(true).build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
	}
}
