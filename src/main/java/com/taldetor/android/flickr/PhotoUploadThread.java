/*
 * Thread that uploads the image at the activity's imagePath to Flickr with the activity's Auth,
 * key and secret, then posts UploadDoneRunnable to the UI thread. Any of the caught failures
 * finishes the activity instead, and the UI runnable is then not posted.
 */
package com.taldetor.android.flickr;

import android.util.Log;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.uploader.UploadMetaData;
import com.aetrion.flickr.uploader.Uploader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xml.sax.SAXException;

class PhotoUploadThread extends Thread {

	final FlickrOAuthActivity activity;

	PhotoUploadThread(FlickrOAuthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		try {
			RequestContext requestContext = RequestContext.getRequestContext();
			// The Auth goes on the RequestContext before the Uploader is built, in the same order
			// FlickrUploadRemote uses.
			requestContext.setAuth(activity.auth);

			Uploader uploader = new Uploader(activity.flickrApiKey, activity.flickrApiSecret);

			UploadMetaData metaData = new UploadMetaData();
			metaData.setTitle(activity.getString(R.string.order_header) + ".com");

			FileInputStream inStream = new FileInputStream(new File(activity.imagePath));
			BufferedInputStream buff = new BufferedInputStream(inStream);

			try {
				String photoId = uploader.upload(buff, metaData);
				Log.d("FlickrOAuth - ", "Finished uploading : photoId = " + photoId);
			} finally {
				buff.close();
				inStream.close();
			}

			activity.runOnUiThread(new UploadDoneRunnable(this));

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			activity.finish();
		} catch (SAXException e) {
			e.printStackTrace();
			activity.finish();
		} catch (IOException e) {
			e.printStackTrace();
			activity.finish();
		} catch (FlickrException e) {
			e.printStackTrace();
			activity.finish();
		}
	}

}
