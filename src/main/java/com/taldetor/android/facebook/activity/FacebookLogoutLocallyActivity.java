package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.os.Bundle;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AlbumCache;

import org.json.JSONArray;

/**
 * Signs the app out of Facebook on this device only: drops the stored session, the sign-in
 * cookies and the saved accounts, then ends with RESULT_OK. Nothing is sent to Facebook.
 */
public class FacebookLogoutLocallyActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Logger.debug("FacebookLogoutLocallyActivity - ", "clearing the local Facebook session");
		SessionStore.clear(getApplicationContext());
		Util.clearCookies(getApplicationContext());
		new AlbumCache().save(getApplicationContext(), "fbAccounts", new JSONArray());
		setResult(RESULT_OK);
		finish();
	}
}
