/*
 * Runs off the UI thread to fetch the user's friends as a JSON array and, for a friend-id pick,
 * put the current user first. It seeds the local friends cache when that cache is empty, loads the
 * friends page on the UI thread and dismisses the progress dialog. The page later pulls the list
 * from cachedFriends through the bridge, so that field is set before the page load is posted.
 */
package com.taldetor.android.facebook.activity;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

class FriendsFetchThread extends Thread {

	final FacebookFriendsActivity activity;

	FriendsFetchThread(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {

			// The FQL query and the session token are both URL-encoded into the query string; the
			// one-argument encode uses the platform default charset.
			String url = "https://api.facebook.com/method/fql.query?query="
					+ URLEncoder.encode("SELECT uid, name FROM user WHERE uid IN (SELECT uid1 FROM friend WHERE uid2=me())")
					+ "&access_token=" + URLEncoder.encode(activity.facebookSession.getAccessToken()) + "&format=json";
			// Built from the userId and userName that ParseUserIdRunnable stored before this
			// thread was started.
			JSONObject user = new JSONObject();
			user.put("uid", activity.userId);
			user.put("name", activity.userName);

			activity.cachedFriends = NetworkUtils.fetchJsonArray(url);
			if (activity.cachedFriends == null)
				throw new IllegalStateException("The friend list could not be fetched");
			// The current user goes first, ahead of every friend.
			if (activity.returnFriendId) {
				JSONArray withUser = new JSONArray().put(user);
				// Example: fetched friends [A, B] become [user, A, B].
				for (int i = 0; i < activity.cachedFriends.length(); i++)
					withUser.put(activity.cachedFriends.get(i));
				activity.cachedFriends = withUser;
			}
			// The cache is written only when it is empty, so an existing fbFriends list is not
			// replaced by a fresh fetch.
			JSONArray localFriendsList = activity.dataCache.load(activity.context, "fbFriends", new JSONArray());
			if (localFriendsList.length() == 0)
				activity.dataCache.save(activity.context, "fbFriends", activity.cachedFriends);
			activity.runOnUiThread(new Runnable() {
				public void run() {
					activity.webView.loadUrl("file:///android_asset/html/friends.html");
				}
			});
			// The dialog is dismissed on both the success path and the failure path.
			DialogUtils.dismissDialog(activity, activity.progressDialog);

		} catch (Exception e) {
			e.printStackTrace();
			DialogUtils.dismissDialog(activity, activity.progressDialog);
		}
	}

}
