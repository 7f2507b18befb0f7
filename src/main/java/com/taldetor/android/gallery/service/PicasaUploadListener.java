/*
 * Handles the outcome of a Picasa session check by building the Picasa upload class through
 * reflection with the context and imagePath, then running doPicasaUpload. SocialUploadTask fills
 * imagePath with a URL of the uploaded gallery item, not a local file. Every path, whether a
 * successful upload, a thrown exception or an invalid session, ends by removing "picasa" from
 * UploaderJob.socialJobMap and calling checkForFileDelete.
 */
package com.taldetor.android.gallery.service;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import garteto.util.SessionListener;

class PicasaUploadListener implements SessionListener {

	final SocialUploadTask owner;
	private final Context context;
	private final String imagePath;

	PicasaUploadListener(SocialUploadTask owner, Context context, String imagePath) {
		this.owner = owner;
		this.context = context;
		this.imagePath = imagePath;
	}

	@Override
	public void onSessionValid() {
		try {
			Class<?> picasaUploadClass = Class.forName("com.taldetor.android.picasa.PicasaUploadRemote");

			Constructor<?> picasaUploadConstructor = picasaUploadClass.getDeclaredConstructor(new Class<?>[] { Context.class, String.class });
			Object picasaUploadObject = picasaUploadConstructor.newInstance(new Object[] { this.context, this.imagePath });

			Method picasaMethod = picasaUploadClass.getDeclaredMethod("doPicasaUpload", new Class<?>[0]);
			picasaMethod.invoke(picasaUploadObject, new Object[0]);
			// The map entry stays present while the upload call runs and is removed only after it
			// returns.
			UploaderJob.socialJobMap.remove("picasa");
			UploaderJob.checkForFileDelete(this.context);
		} catch (Exception e) {
			e.printStackTrace();
			UploaderJob.socialJobMap.remove("picasa");
			UploaderJob.checkForFileDelete(this.context);
		}
	}

	@Override
	public void onSessionInvalid() {
		UploaderJob.socialJobMap.remove("picasa");
		UploaderJob.checkForFileDelete(this.context);
	}

}
