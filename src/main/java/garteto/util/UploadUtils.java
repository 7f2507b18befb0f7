package garteto.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

import garteto.upload.MultipartUploader;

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

	/**
	 * Sends a queued Facebook job's picture (uploadParams: uploadedImagePath, uploadedImageCaption,
	 * currentAlbumId, accessToken) to the Graph API: into the chosen album, else into the app's
	 * own album (albumNameRes names it; Facebook makes it for photos posted to the user). Answers
	 * Facebook's reply.
	 */
	public static String uploadToFacebookGraph(Context context, JSONObject job, int albumNameRes) throws Exception {
		JSONObject params = job.getJSONObject("uploadParams");
		String album = params.optString("currentAlbumId", "");
		Hashtable<String, String> fields = new Hashtable<String, String>();
		fields.put("access_token", params.getString("accessToken"));
		fields.put("message", params.optString("uploadedImageCaption", ""));
		JSONArray placed = new JSONArray(params.optString("uploadedImageTags", "[]")), tags = new JSONArray();
		for (int i = 0; i < placed.length(); i++) {
			JSONObject tag = placed.getJSONObject(i);
			tags.put(new JSONObject().put("tag_uid", tag.getString("friendId")).put("x", tag.optDouble("xCoord")).put("y", tag.optDouble("yCoord")));
		}
		fields.put("tags", tags.toString());
		File picture = new File(params.getString("uploadedImagePath"));
		return String.valueOf(new MultipartUploader().upload(new FileInputStream(picture),
				"https://graph.facebook.com/" + (album.length() == 0 || "null".equals(album) ? "me" : album) + "/photos",
				fields, "source", picture.getName(), "image/jpeg"));
	}

	/**
	 * Sends a picture to the app's own gallery, as the given user, published; answers the
	 * server's reply ({error, message, item}).
	 */
	public static JSONObject uploadToPicsin(String path, String category, String caption, int contentSafe, JSONObject user,
			JSONObject authInfo, String clientId) throws Exception {
		Hashtable<String, String> fields = new Hashtable<String, String>();
		fields.put("user", user.toString());
		fields.put("auth", authInfo.toString());
		fields.put("app_id", clientId);
		fields.put("category", category);
		fields.put("title", caption);
		fields.put("desc", caption);
		fields.put("type", "IMG");
		fields.put("tags", "");
		fields.put("publish", "1");
		fields.put("action", "upload_file");
		fields.put("content_rating", String.valueOf(contentSafe));
		File picture = new File(path);
		return (JSONObject) new MultipartUploader().upload(new FileInputStream(picture), "http://photos.example/gallery/upload_response.php",
				fields, "file", picture.getName(), "image/jpeg");
	}
}
