/*
 * Handles the outcome of a Flickr session check by building the Flickr upload class through
 * reflection, with the API key, the secret and the image path, and running its upload on the
 * calling thread. Cleanup sits in a finally block, so the "flickr" entry in
 * UploaderJob.socialJobMap is removed and checkForFileDelete is called whether the upload returns
 * or throws.
 */
package com.taldetor.android.gallery.service;

import android.content.Context;

import com.taldetor.android.R;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import garteto.util.SessionListener;

class FlickrUploadListener implements SessionListener {

	final SocialUploadTask owner;
	private final Context context;
	private final String imagePath;

	FlickrUploadListener(SocialUploadTask owner,Context context, String imagePath) {
		this.owner = owner;
		this.context = context;
		this.imagePath = imagePath;
	}

	@Override
	public void onSessionValid() {
		try {
			Class<?> flickrUploadClass =  Class.forName("com.taldetor.android.flickr.FlickrUploadRemote");
			Constructor<?>  flickrUploadConstructor = flickrUploadClass.getDeclaredConstructor(new Class<?>[] { Context.class, String.class, String.class, String.class});
			Object flickrUploadObject = flickrUploadConstructor.newInstance(new Object[]{this.context, this.context.getString(R.string.fApiKey), this.context.getString(R.string.fApiSecret), this.imagePath});
			
			Method flickrMethod = flickrUploadClass.getDeclaredMethod("doFlickrUpload", new Class<?>[0]);
			flickrMethod.invoke(flickrUploadObject, new Object[0]);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// This runs only after doFlickrUpload has returned or thrown, so the job files are not
			// considered for deletion while the upload call is still running.
			UploaderJob.socialJobMap.remove("flickr");
			UploaderJob.checkForFileDelete(this.context);
		}
	}

	@Override
	public void onSessionInvalid() {
		UploaderJob.socialJobMap.remove("flickr");
		UploaderJob.checkForFileDelete(this.context);
	}

}
