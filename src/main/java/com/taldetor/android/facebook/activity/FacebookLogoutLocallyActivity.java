package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AlbumCache;

import org.json.JSONArray;

/**
 * Logs out of Facebook on this device only, before the app's own log-out: the stored Facebook
 * session, the sign-in cookies and the saved Facebook accounts are cleared, then the screen closes
 * with RESULT_OK.
 */
public class FacebookLogoutLocallyActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Context context = getApplicationContext();
		SessionStore.clear(context);
		Util.clearCookies(context);
		new AlbumCache().save(context, "fbAccounts", (JSONArray) null);
		setResult(RESULT_OK);
		finish();
	}
}
