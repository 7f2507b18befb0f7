/*
 * Parses a user reply and stores its id and name on the friends activity for the later friend
 * fetch. A parse failure is only logged and leaves both fields as they were.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.Util;

import org.json.JSONObject;

class ParseUserIdRunnable implements Runnable {

	final FriendsRequestListener host;
	private final String json;

	ParseUserIdRunnable(FriendsRequestListener host, String json) {
		this.host = host;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject user = Util.parseJson(json);
			host.activity.userId = user.getString("id");
			host.activity.userName = user.getString("name");
		} catch (Exception e) {
			e.printStackTrace();
		} catch (FacebookException e) {
			e.printStackTrace();
		}
	}

}
