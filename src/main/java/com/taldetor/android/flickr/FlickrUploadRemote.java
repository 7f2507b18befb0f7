/*
 * Uploads one local image file to Flickr with the token saved in flickrPrefs. doFlickrUpload first
 * checks that token with the key and secret and stores the returned Auth in validToken. Only then
 * does it call upload, which attaches that Auth to the request context and sends the file. Both
 * steps report failure as false instead of throwing the caught exceptions.
 */
package com.taldetor.android.flickr;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.RequestContext;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.uploader.UploadMetaData;
import com.aetrion.flickr.uploader.Uploader;
import com.taldetor.android.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class FlickrUploadRemote {

	public static final String LOG_TAG = FlickrUploadRemote.class.getSimpleName() + " - ";

	private AuthInterface authInterface = null;
	private Auth validToken = null;
	private Context context = null;

	private String flickrApiKey = "";
	private String flickrApiSecret = "";
	/**
	 * Read by upload as a local file path.
	 */
	private String flickrUploadedImgUrl = "";

	public FlickrUploadRemote(Context context, String flickrApiKey, String flickrApiSecret, String flickrUploadedImgUrl) {
		this.context = context;

		this.flickrApiKey = flickrApiKey;
		this.flickrApiSecret = flickrApiSecret;
		this.flickrUploadedImgUrl = flickrUploadedImgUrl;
	}

	/**
	 * Returns upload's result once the token check succeeds. If the check throws one of the caught
	 * exceptions, no upload is tried and false is returned. A missing token is sent as "-1".
	 */
	public boolean doFlickrUpload() {
		try {
			String mToken = null;

			SharedPreferences settings = context.getSharedPreferences("flickrPrefs", 0);
			mToken = settings.getString("token", "-1");

			Logger.debug(LOG_TAG, "doFlickrUpload :::::: token loaded");

			REST rest = new REST();
			authInterface = new AuthInterface(flickrApiKey, flickrApiSecret, rest);
			validToken = authInterface.checkToken(mToken);

			return upload();

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (FlickrException e) {
			Logger.debug(LOG_TAG, "Flickr token problem!!!! " + e.getErrorMessage());
		}

		return false;
	}

	/**
	 * Must run after validToken is set, because that Auth goes on the RequestContext before the
	 * Uploader is created. The title is the order_header string plus ".com", and result stays true
	 * unless one of the caught exceptions occurs.
	 */
	private boolean upload() {
		boolean result = true;

		try {
			RequestContext requestContext = RequestContext.getRequestContext();
			requestContext.setAuth(validToken);

			Uploader uploader = new Uploader(flickrApiKey, flickrApiSecret);

			UploadMetaData metaData = new UploadMetaData();
			metaData.setTitle(context.getString(R.string.order_header) + ".com");

			Logger.debug(LOG_TAG, " upload .... flickrUploadedImgUrl=     " + flickrUploadedImgUrl);
			
			FileInputStream inStream = new FileInputStream(new File(flickrUploadedImgUrl));
			BufferedInputStream buff = new BufferedInputStream(inStream);

			// Closing buff also closes inStream, so the second close adds nothing; both closes sit
			// in finally, so a failed upload still releases the file.
			try {
				String photoId = uploader.upload(buff, metaData);
				
				Log.d(LOG_TAG, "Finished uploading : photoId = " + photoId);
			} finally {
				// Streams are closed whether or not the upload succeeds.
				buff.close();
				inStream.close();
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			result = false;
		} catch (SAXException e) {
			result = false;
			e.printStackTrace();
		} catch (IOException e) {
			result = false;
			e.printStackTrace();
		} catch (FlickrException e) {
			result = false;
			e.printStackTrace();
		}

		return result;
	}
}
