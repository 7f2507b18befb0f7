// Stand-in for the Facebook client's session (the old Android SDK's Facebook class): holds the
// access token and signs in. Sign-in is a plain stand-in for the OAuth dialog: it asks the
// Facebook host's OAuth path for a token and hands it to the listener, with no web dialog.
package com.taldetor.android.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

public class FacebookSession {

	static final String OAUTH_URL = "https://graph.facebook.com/oauth/access_token";

	private final String appId;
	private String accessToken;
	private long accessExpires;

	public FacebookSession(String appId) {
		this.appId = appId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	/** Expiry time in ms; 0 means the token does not expire. */
	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	public boolean isSessionValid() {
		return accessToken != null && (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	/** Drops the token held in memory; the stored session stays. */
	public void release() {
		accessToken = null;
		accessExpires = 0;
	}

	/** Signs in on a worker thread and reports to listener on the activity's UI thread. */
	public void authorize(final Activity activity, String[] permissions, int activityCode, final FacebookCallback listener) {
		final Bundle params = new Bundle();
		params.putString("client_id", appId);
		params.putString("type", "user_agent");
		if (permissions != null && permissions.length > 0) {
			params.putString("scope", TextUtils.join(",", permissions));
		}
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject json = Util.parseJson(Util.openUrl(OAUTH_URL, "GET", params));
					final Bundle values = new Bundle();
					values.putString("access_token", json.getString("access_token"));
					values.putString("expires_in", json.optString("expires_in", "0"));
					long expiresIn = json.optLong("expires_in");
					setAccessToken(values.getString("access_token"));
					setAccessExpires(expiresIn == 0 ? 0 : System.currentTimeMillis() + expiresIn * 1000L);
					activity.runOnUiThread(() -> listener.onComplete(values));
				} catch (FacebookException e) {
					activity.runOnUiThread(() -> listener.onFacebookError(e));
				} catch (JSONException e) {
					activity.runOnUiThread(() -> listener.onFacebookError(new FacebookException(e.getMessage())));
				} catch (IOException e) {
					Log.w("FacebookSession", "sign-in failed", e);
					activity.runOnUiThread(() -> listener.onError(new FacebookNetworkException(String.valueOf(e.getMessage()))));
				}
			}
		}.start();
	}
}
