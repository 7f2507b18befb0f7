/*
 * Checks whether a session can be used and, if it can, requests the current user's profile ("me").
 * If an access token was passed to the constructor, it is saved into the session store; otherwise
 * the previously saved session is restored. An unusable session is reported through
 * facebookSessionListener, which is silently skipped when null, so the listener should be set
 * before checkFBSession is called. The "me" response goes to UserInfoRequestListener, which is
 * given this instance.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;

import com.taldetor.android.ActionCallback;
import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.FacebookSessionListener;
import com.taldetor.android.facebook.util.SessionStore;

import org.json.JSONObject;

public class FacebookGetUserInfo {

	public static final String TAG = FacebookGetUserInfo.class.getSimpleName() + " - ";

	public String facebookAppId = "";
	/**
	 * A null value selects the restore-from-storage branch in checkFBSession.
	 */
	public String facebookAccessToken = null;

	public JSONObject userInfoResponse = new JSONObject();
	/**
	 * Created only by checkFBSession, so getUserInfo depends on that having run first.
	 */
	public FacebookSession mFacebook;

	public Activity context;

	FacebookSessionListener facebookSessionListener;

	public FacebookGetUserInfo(Activity context, String facebookAppId) {
		super();
		this.context = context;
		this.facebookAppId = facebookAppId;
	}
	
	public FacebookGetUserInfo(Activity context, String facebookAppId, String facebookAccessToken) {
		super();
		this.context = context;
		this.facebookAppId = facebookAppId;
		this.facebookAccessToken = facebookAccessToken;
	}

	public void checkFBSession() {
		mFacebook = new FacebookSession(facebookAppId);
		
		// A given token is used as is; without one (the two-argument constructor) the stored
		// session is restored.
		if (facebookAccessToken != null) {
			try {
				Logger.debug(TAG, "Get user info by access token ... ");

				mFacebook.setAccessToken(facebookAccessToken);
				mFacebook.setAccessExpires(0);

				// The token is saved before the validity check below, so a token that fails the
				// check is still stored.
				SessionStore.save(mFacebook, context);

				if (!mFacebook.isSessionValid()) {

					if (facebookSessionListener != null) {
						facebookSessionListener.onSessionInvalid();
					}

				} else {					
					getUserInfo();
				}

			} catch (Exception e) {
				e.printStackTrace();

				if (facebookSessionListener != null) {
					facebookSessionListener.onSessionInvalid();
				}
			}
		} else {
			SessionStore.restore(mFacebook, context);

			if (!mFacebook.isSessionValid()) {
				// In this branch, an exception thrown by the listener itself is logged and
				// swallowed.
				try {
					if (facebookSessionListener != null) {
						facebookSessionListener.onSessionInvalid();
					}
				} catch (Exception e) {
					Logger.debug(TAG, "User is logouted ... ");
					e.printStackTrace();
				}
			} else {
				Logger.debug(TAG, " User is logged ... ");
				getUserInfo();
			}
		}
	}

	public void getUserInfo() {
		FacebookRequest facebookRequest = new FacebookRequest(mFacebook);
		facebookRequest.request("me", new UserInfoRequestListener(this));
	}
	
	public FacebookSessionListener getFacebookSessionListener() {
		return facebookSessionListener;
	}

	public void setFacebookSessionListener(
			FacebookSessionListener facebookSessionListener) {
		this.facebookSessionListener = facebookSessionListener;
	}	

	/**
	 * Wraps an ActionCallback in a UserInfoListenerAdapter, replacing any listener that was set
	 * before.
	 */
	public void setFacebookSessionListener(ActionCallback actionCallback) {
		facebookSessionListener = new UserInfoListenerAdapter(this, actionCallback);
	}

	public JSONObject getUserInfoResponse() {
		return userInfoResponse;
	}
}
