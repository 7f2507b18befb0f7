package com.taldetor.android.foursquare;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.taldetor.android.Logger;

import java.util.HashMap;

import org.json.JSONObject;

import garteto.sharing.SharingHelper;
import garteto.util.NetworkUtils;

/**
 * Foursquare sign-in and check-in. The sign-in runs Foursquare's OAuth 2 web flow with the
 * "foursquareClinetId" and "foursquareClinetSecret" extras and keeps the user's token in
 * "FoursquarePrefs"; a place chosen on the location screen is then checked in, and the screen's
 * result becomes RESULT_OK with that place. statusText tells the outcome.
 */
public class FoursquareOAuthMainActivity extends Activity {

	final String logTag = FoursquareOAuthMainActivity.class.getSimpleName() + " - ";

	static final String CALLBACK_URL = "foursquare-android://success";
	static final String API_URL = "https://api.foursquare.com/v2/";
	static final int WEB_AUTH_REQUEST = 3;

	ProgressDialog dialogMessage;
	String statusText;
	String clientId;
	String clientSecret;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.foursquare_main);

		clientId = getIntent().getStringExtra("foursquareClinetId");
		clientSecret = getIntent().getStringExtra("foursquareClinetSecret");
		prefs = getSharedPreferences("FoursquarePrefs", MODE_PRIVATE);

		dialogMessage = new ProgressDialog(this);
		dialogMessage.setMessage(getString(R.string.msg_loading));

		findViewById(R.id.loginButton).setOnClickListener(new LoginClickListener(this));
		findViewById(R.id.locationButton).setOnClickListener(new LocationClickListener(this));
		findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
	}

	void showNoNetworkMessage() {
		runOnUiThread(new SyncRunnable(this));
	}

	/** The signed-in user, or null when the token is refused or the call fails. */
	JSONObject loadUser(String token) {
		JSONObject answer = NetworkUtils.fetch(API_URL + "users/self?oauth_token=" + SharingHelper.urlEncode(token));
		return answer == null ? null : answer.optJSONObject("response").optJSONObject("user");
	}

	/** Opens Foursquare's sign-in page; it ends at CALLBACK_URL with a code. */
	void startWebAuth() {
		Intent intent = new Intent(this, FoursquareWebAuthActivity.class);
		intent.putExtra("query", "https://foursquare.com/oauth2/authenticate?client_id=" + SharingHelper.urlEncode(clientId)
				+ "&response_type=code&redirect_uri=" + SharingHelper.urlEncode(CALLBACK_URL));
		startActivityForResult(intent, WEB_AUTH_REQUEST);
	}

	void showSignedIn(JSONObject user) {
		statusText = getString(R.string.foursquare_signed_in, user.optString("firstName"));
		runOnUiThread(new UpdateViewRunnable(this));
	}

	/** Trades the code of the callback URL for the user's token. Runs off the UI thread. */
	void completeSignIn(String url) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("client_id", clientId);
			params.put("client_secret", clientSecret);
			params.put("grant_type", "authorization_code");
			params.put("redirect_uri", CALLBACK_URL);
			params.put("code", Uri.parse(url).getQueryParameter("code"));
			String token = NetworkUtils.get("https://foursquare.com/oauth2/access_token", params).getString("access_token");
			prefs.edit().putString("access_token", token).commit();
			showSignedIn(loadUser(token));
		} catch (Exception e) {
			Logger.error(logTag, "sign-in failed", e);
			showNoNetworkMessage();
		}
	}

	/** Checks the user in at the chosen place. Runs off the UI thread. */
	void checkIn(Intent place) {
		String name = place.hasExtra("name") ? place.getStringExtra("name") : place.getStringExtra("text");
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("oauth_token", prefs.getString("access_token", null));
			params.put("venue", name);
			if (place.hasExtra("lat"))
				params.put("ll", place.getIntExtra("lat", 0) / 1E6 + "," + place.getIntExtra("lng", 0) / 1E6);
			params.put("broadcast", "public");
			JSONObject checkin = NetworkUtils.postJson(API_URL + "checkins/add", params).getJSONObject("response").getJSONObject("checkin");
			statusText = getString(R.string.foursquare_checked_in, checkin.getJSONObject("venue").getString("name"));
			setResult(RESULT_OK, place);
		} catch (Exception e) {
			Logger.error(logTag, "check-in failed", e);
			statusText = getString(R.string.foursquare_check_in_failed);
		}
		runOnUiThread(new RefreshViewRunnable(this));
	}

	@Override
	protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK || data == null)
			return;
		new Thread() {
			@Override
			public void run() {
				if (requestCode == WEB_AUTH_REQUEST)
					completeSignIn(data.getStringExtra("url"));
				else
					checkIn(data);
			}
		}.start();
	}
}
