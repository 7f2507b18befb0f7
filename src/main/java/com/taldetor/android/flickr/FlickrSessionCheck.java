/*
 * Checks whether the Flickr token saved in the flickrPrefs preferences is still accepted and
 * reports the answer to an optional SessionListener. getAuth runs the network check on the calling
 * thread; checkFlickrSession wraps it and turns any failure into an invalid-session callback.
 */
package com.taldetor.android.flickr;

import android.content.Context;
import android.content.SharedPreferences;

import com.aetrion.flickr.FlickrException;
import com.aetrion.flickr.REST;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import garteto.util.SessionListener;

import org.xml.sax.SAXException;

public class FlickrSessionCheck {

	public static final String TAG = FlickrSessionCheck.class.getSimpleName() + " - ";
	public Context context;
	SessionListener flickrSessionListener;

	private String flickrApiKey;
	private String flickrApiSecret;

	public FlickrSessionCheck(Context context, String flickrApiKey, String flickrApiSecret) {
		this.context = context;
		this.flickrApiKey = flickrApiKey;
		this.flickrApiSecret = flickrApiSecret;
	}

	/**
	 * Reads the saved token, using "-1" when none is stored, and has AuthInterface check it with
	 * this key and secret; library, network and parser errors are thrown to the caller.
	 */
	public Auth getAuth() throws FlickrException, IOException, ParserConfigurationException, SAXException {
		String mToken = null;

		SharedPreferences settings = context.getSharedPreferences("flickrPrefs", 0);
		mToken = settings.getString("token", "-1");

		REST rest = new REST();
		AuthInterface authInterface = new AuthInterface(flickrApiKey, flickrApiSecret, rest);

		Auth auth = authInterface.checkToken(mToken);

		return auth;
	}

	/**
	 * With a listener set, each call fires one callback: onSessionValid for a non-null Auth and
	 * onSessionInvalid otherwise. With no listener the check still runs but nothing is reported.
	 */
	public void checkFlickrSession() {
		Auth auth = null;
		try {
			auth = getAuth();
		} catch (Exception e) {
			// auth stays null, so the failure is reported once, below.
		}

		if (auth != null) {
			if(flickrSessionListener != null) {
				flickrSessionListener.onSessionValid();
			}
		} else {
			if(flickrSessionListener != null) {
				flickrSessionListener.onSessionInvalid();
			}
		}
	}

	public SessionListener getFlickrSessionListener() {
		return flickrSessionListener;
	}

	public void setFlickrSessionListener(SessionListener flickrSessionListener) {
		this.flickrSessionListener = flickrSessionListener;
	}

}
