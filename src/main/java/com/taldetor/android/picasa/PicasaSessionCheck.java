/*
 * Reports whether Picasa OAuth credentials are stored on the device. checkPicasaSession reads the
 * token and token secret from the "PicasaPref" preferences and calls the listener given to
 * setPicasaSessionListener. That listener has to be set before the check; if it is null, the check
 * makes no callback.
 */
package com.taldetor.android.picasa;

import android.content.Context;
import android.content.SharedPreferences;

import garteto.util.SessionListener;

public class PicasaSessionCheck {
	
	public static final String TAG = PicasaSessionCheck.class.getSimpleName() + " - ";

	public Context context;
	SessionListener picasaSessionListener;

	public PicasaSessionCheck(Context context) {
		this.context = context;
	}

	public void checkPicasaSession(){

		SharedPreferences prefs = context.getSharedPreferences("PicasaPref", 0);
		String picasaCredentialsToken = prefs.getString("credentialsToken",null);
		String picasaCredentialsToknSecret = prefs.getString("credentialsTokenSecret",null);
		
		// Both values are required; if either is missing, the session is reported as invalid.
		if(picasaCredentialsToken == null ||  picasaCredentialsToknSecret == null){
			if(picasaSessionListener != null){
				picasaSessionListener.onSessionInvalid();
			}
		}else{
			if(picasaSessionListener != null){
				picasaSessionListener.onSessionValid();
			}
		}
	}

	public SessionListener getPicasaSessionListener() {
		return picasaSessionListener;
	}

	public void setPicasaSessionListener(SessionListener picasaSessionListener) {
		this.picasaSessionListener = picasaSessionListener;
	}

}
