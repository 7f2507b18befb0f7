package com.taldetor.android.picasa;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Catches the sign-in page's redirect to picasa-android:/// and returns that URL (token and
 * verifier) as "url".
 */
class AuthWebViewClient extends WebViewClient {
	final PicasaWebAuthentication activity;

	AuthWebViewClient(PicasaWebAuthentication activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!url.startsWith("picasa-android:///"))
			return false;
		Intent intent = new Intent();
		intent.putExtra("url", url);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		return true;
	}
}
