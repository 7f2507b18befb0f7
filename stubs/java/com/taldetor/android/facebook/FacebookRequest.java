// Stand-in for the Facebook client's request runner (the old Android SDK's AsyncFacebookRunner):
// Graph API calls and log-out over HTTP, each on its own thread, the reply body going to the
// listener on that thread.
package com.taldetor.android.facebook;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;

public class FacebookRequest {

	static final String GRAPH_URL = "https://graph.facebook.com/";
	static final String REST_URL = "https://api.facebook.com/method/";

	private final FacebookSession session;

	public FacebookRequest(FacebookSession session) {
		this.session = session;
	}

	public void request(String graphPath, FacebookRequestListener listener) {
		request(graphPath, new Bundle(), "GET", listener, null);
	}

	public void request(String graphPath, Bundle parameters, FacebookRequestListener listener) {
		request(graphPath, parameters, "GET", listener, null);
	}

	public void request(String graphPath, Bundle parameters, String httpMethod, FacebookRequestListener listener, Object state) {
		Bundle params = new Bundle(parameters);
		params.putString("format", "json");
		if (session.isSessionValid()) {
			params.putString("access_token", session.getAccessToken());
		}
		run(GRAPH_URL + graphPath, httpMethod, params, listener, state, false);
	}

	/** Clears cookies, ends the session on the server, then drops the token and tells listener. */
	public void logout(Context context, FacebookRequestListener listener) {
		Util.clearCookies(context);
		Bundle params = new Bundle();
		params.putString("format", "json");
		params.putString("access_token", session.getAccessToken());
		run(REST_URL + "auth.expireSession", "POST", params, listener, null, true);
	}

	private void run(final String url, final String method, final Bundle params, final FacebookRequestListener listener, final Object state, final boolean logout) {
		new Thread() {
			@Override
			public void run() {
				try {
					String response = Util.openUrl(url, method, params);
					if (logout) {
						session.release();
					}
					listener.onComplete(response, state);
				} catch (IOException e) {
					Log.w("FacebookRequest", method + " " + url + " failed", e);
				}
			}
		}.start();
	}
}
