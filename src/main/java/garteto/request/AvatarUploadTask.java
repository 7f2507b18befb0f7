/*
 * Uploads an avatar file through a multipart uploader on its own thread, tagging it with the
 * session device and user ids. A JSON array answer with exactly one entry is passed to
 * AvatarUploadCallback on the activity's UI thread; anything else goes to the controller's
 * listener as an error.
 */
package garteto.request;

import android.app.Activity;

import com.taldetor.android.api.model.ImageType;
import garteto.upload.MultipartUploader;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

import org.json.JSONArray;

class AvatarUploadTask extends Thread {

	final LoginManager controller;
	private final File avatarFile;
	private final ImageType imageType;
	private final Activity activity;

	AvatarUploadTask(LoginManager controller, File avatarFile, ImageType imageType,
			Activity activity) {
		this.controller = controller;
		this.avatarFile = avatarFile;
		this.imageType = imageType;
		this.activity = activity;
	}

	@Override
	public void run() {
		final MultipartUploader uploader = new MultipartUploader();

		try {
			JSONArray response = null;

			final Hashtable<String, String> params = new Hashtable<String, String>();

			// String concatenation turns a null id into the text null rather than failing.
			params.put("device_id", ""
					+ SessionManager.getInstance().getDevice().getId());
			params.put("user_id", ""
					+ SessionManager.getInstance().getUser().getId());

			Object result = uploader.upload(new FileInputStream(this.avatarFile),
					"https://service.example/api/uploadAvatar.php", params,
					"uploadedfile", "avatar." + imageType, "mime/" + imageType);

			if (result instanceof JSONArray) {
				response = (JSONArray) result;
			}

			// a successful upload answers with exactly one entry
			if (response != null && response.length() == 1) {
				this.activity.runOnUiThread(new AvatarUploadCallback(this, response));
			} else {
				// Error paths call the listener directly on this worker thread, not on the UI
				// thread.
				controller.getListener().onError(controller, new Exception("faile upload avatar"));
			}
		} catch (Exception e) {
			// Any exception, including a missing file when the stream is opened, is reported
			// through the same listener.
			e.printStackTrace();
			controller.getListener().onError(controller, e);
		}
	}
}
