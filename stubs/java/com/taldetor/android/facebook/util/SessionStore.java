// Stand-in for the Facebook client's session store (the old Android SDK example's SessionStore):
// keeps the session's token and expiry in shared preferences.
package com.taldetor.android.facebook.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldetor.android.facebook.FacebookSession;

public final class SessionStore {

	private static final String NAME = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	private SessionStore() {
	}

	public static void save(FacebookSession session, Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(TOKEN, session.getAccessToken()).putLong(EXPIRES, session.getAccessExpires()).commit();
	}

	public static void restore(FacebookSession session, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		session.setAccessToken(prefs.getString(TOKEN, null));
		session.setAccessExpires(prefs.getLong(EXPIRES, 0));
	}

	public static void clear(Context context) {
		context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().clear().commit();
	}
}
