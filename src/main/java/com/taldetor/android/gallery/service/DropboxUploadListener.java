/*
 * Receives the result of a Dropbox session check started by SocialUploadTask. When the session is
 * valid, it loads the Dropbox upload class by reflection and starts an upload of the given image
 * path. The upload object is given UploaderJob.socialJobMap plus a class name and method name to
 * call back when it finishes. If the session is invalid or any reflective step throws, the
 * listener itself removes the "dropbox" entry and calls UploaderJob.checkForFileDelete.
 */
package com.taldetor.android.gallery.service;

import android.content.Context;

import com.taldetor.android.R;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import garteto.util.SessionListener;

class DropboxUploadListener implements SessionListener {

	final SocialUploadTask owner;
	private final Context context;
	private final String imagePath;

	DropboxUploadListener(SocialUploadTask owner, Context context, String imagePath) {
		this.owner = owner;
		this.context = context;
		this.imagePath = imagePath;
	}

	@Override
	public void onSessionValid() {
		try {
			Class<?> dropboxUploadClass = Class.forName("com.taldetor.android.dropbox.DropboxUploadRemote");

			Constructor<?> dropboxUploadConstructor = dropboxUploadClass.getDeclaredConstructor(new Class<?>[] { Context.class, String.class, String.class, String.class, HashMap.class });
			Object dropboxUploadObject = dropboxUploadConstructor.newInstance(new Object[] { this.context, this.context.getString(R.string.dropbox_app_key), this.context.getString(R.string.dropbox_app_secret), this.imagePath, UploaderJob.socialJobMap });

			File[] filesToDelete = { UploaderJob.jobFile, UploaderJob.imageFile };

			// The upload calls back UploaderJob.checkForFileDelete by name when done
			Method dropboxMethod = dropboxUploadClass.getDeclaredMethod("doDropboxUpload", new Class<?>[] { String.class, String.class });
			dropboxMethod.invoke(dropboxUploadObject,
					new Object[] { UploaderJob.class.getName(), "checkForFileDelete" });
		} catch (Exception e) {
			e.printStackTrace();
			// The entry is removed before checkForFileDelete runs, so that call already sees
			// Dropbox as finished.
			UploaderJob.socialJobMap.remove("dropbox");
			UploaderJob.checkForFileDelete(this.context);
		}
	}

	@Override
	public void onSessionInvalid() {
		UploaderJob.socialJobMap.remove("dropbox");
		UploaderJob.checkForFileDelete(this.context);
	}

}
