package com.taldetor.android.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.taldetor.android.ActionCallback;
import com.taldetor.android.Logger;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.config.HtmlStyles;
import garteto.util.AlbumCache;
import garteto.util.NetworkUtils;
import garteto.util.SessionListener;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Facebook hub's log-in for the screens outside the Facebook module (log-in, username set-up,
 * profile settings, public profile, find friends), which load it by name. execute() reads
 * "fbAppId", "fbToken" and "method" from the calling activity's intent. As the hub does, it checks
 * the token with a "me" request; without a token it takes the one saved account, or else signs in.
 * A refused token is dropped and the user signs in once more. The user then goes on that same
 * intent (userId, userName, userProfileUrl, userEmail, accessToken, newToken), is saved among the
 * hub's "fbAccounts", and the listener is told on the UI thread. With method "getRandomFriends" it
 * then asks for the user's friends and hands them to the action callback on the UI thread.
 */
public class n {

	private static final String TAG = "FacebookConnect - ";

	private final Activity activity;
	private SessionListener fbSessionListener;
	private ActionCallback actionCallback;
	private JSONObject randomFriendsResponse;
	private FacebookSession session;
	private boolean signedIn = false;

	public n(Context context) {
		this.activity = (Activity) context;
	}

	public void setFbSessionListener(SessionListener listener) {
		this.fbSessionListener = listener;
	}

	public void setActionCallback(ActionCallback callback) {
		this.actionCallback = callback;
	}

	/** The friends that "getRandomFriends" found: {friends: [{friendId}]}. */
	public JSONObject getRandomFriendsResponse() {
		return randomFriendsResponse;
	}

	public void execute() {
		Intent intent = activity.getIntent();
		session = new FacebookSession(intent.getStringExtra("fbAppId"));
		String token = intent.getStringExtra("fbToken");
		// The hub treats these two values as no token.
		if (token == null || "invalid".equals(token) || "imitate invalid".equals(token)) {
			JSONArray accounts = new AlbumCache().load(activity, "fbAccounts", new JSONArray());
			token = accounts.length() == 1 ? accounts.optJSONObject(0).optString("accessToken", null) : null;
		}
		if (token == null) {
			signIn();
		} else {
			session.setAccessToken(token);
			session.setAccessExpires(0L);
			requestUser();
		}
	}

	private void signIn() {
		signedIn = true;
		session.setAccessToken(null);
		Util.clearCookies(activity);
		SessionStore.clear(activity);
		session.authorize(activity, HtmlStyles.FACEBOOK_PERMISSIONS, -1, new FacebookCallback() {
			public void onComplete(Bundle values) {
				requestUser();
			}

			public void onFacebookError(FacebookException error) {
				Logger.debug(TAG, "sign-in failed: " + error.getMessage());
				report(false);
			}

			public void onError(FacebookNetworkException error) {
				Logger.debug(TAG, "sign-in failed: " + error.getMessage());
				report(false);
			}

			public void onCancel() {
				report(false);
			}
		});
	}

	private void requestUser() {
		new FacebookRequest(session).request("me", new FacebookRequestListener() {
			public void onComplete(String response, Object state) {
				onUser(response);
			}
		});
	}

	private void onUser(String response) {
		try {
			JSONObject user = Util.parseJson(response);
			String userId = user.getString("id");
			Intent intent = activity.getIntent();
			intent.putExtra("userId", userId);
			intent.putExtra("userName", user.getString("name"));
			intent.putExtra("userProfileUrl", user.getString("link"));
			intent.putExtra("userEmail", user.optString("email"));
			intent.putExtra("accessToken", session.getAccessToken());
			intent.putExtra("newToken", "fbConnect".equals(intent.getStringExtra("method")));
			SessionStore.save(session, activity);
			saveAccount(userId, intent);
			report(true);
			if ("getRandomFriends".equals(intent.getStringExtra("method"))) {
				loadFriends();
			}
		} catch (FacebookException e) {
			Logger.debug(TAG, "user info refused: " + e.getMessage());
			// A refused token is not kept: sign in once for a new one.
			dropAccount(session.getAccessToken());
			if (signedIn) {
				report(false);
			} else {
				activity.runOnUiThread(new Runnable() {
					public void run() {
						signIn();
					}
				});
			}
		} catch (JSONException e) {
			e.printStackTrace();
			report(false);
		}
	}

	/** Adds the user to the hub's saved accounts, under the keys MainFragment.saveAccount writes. */
	private void saveAccount(String userId, Intent intent) throws JSONException {
		AlbumCache store = new AlbumCache();
		JSONArray accounts = store.load(activity, "fbAccounts", new JSONArray());
		for (int i = 0; i < accounts.length(); i++) {
			if (userId.equals(accounts.getJSONObject(i).optString("userId"))) {
				return;
			}
		}
		JSONObject account = new JSONObject();
		for (String key : new String[] { "userId", "userName", "userProfileUrl", "userEmail", "accessToken" }) {
			account.put(key, intent.getStringExtra(key));
		}
		store.save(activity, "fbAccounts", accounts.put(account));
	}

	private void dropAccount(String token) {
		AlbumCache store = new AlbumCache();
		JSONArray accounts = store.load(activity, "fbAccounts", new JSONArray());
		JSONArray kept = new JSONArray();
		for (int i = 0; i < accounts.length(); i++) {
			if (!accounts.optJSONObject(i).optString("accessToken").equals(token)) {
				kept.put(accounts.optJSONObject(i));
			}
		}
		store.save(activity, "fbAccounts", kept);
	}

	/** The user's friends, asked for as the friends screens ask (FQL), for the action callback. */
	private void loadFriends() throws JSONException {
		JSONArray rows = NetworkUtils.fetchJsonArray("https://api.facebook.com/method/fql.query?query="
				+ URLEncoder.encode("SELECT uid FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me())")
				+ "&access_token=" + URLEncoder.encode(session.getAccessToken()) + "&format=json");
		if (rows == null) {
			report(false);
			return;
		}
		JSONArray friends = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			friends.put(new JSONObject().put("friendId", rows.getJSONObject(i).getString("uid")));
		}
		randomFriendsResponse = new JSONObject().put("friends", friends);
		activity.runOnUiThread(new Runnable() {
			public void run() {
				actionCallback.onSuccess(randomFriendsResponse);
			}
		});
	}

	private void report(final boolean valid) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!valid && actionCallback != null) {
					actionCallback.onFailure(null);
				}
				if (fbSessionListener == null) {
					return;
				}
				if (valid) {
					fbSessionListener.onSessionValid();
				} else {
					fbSessionListener.onSessionInvalid();
				}
			}
		});
	}
}
