package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.android.Logger;

/**
 * Watches the sign-in page: when Flickr sends the browser to flickr://success?frob=..., the page
 * is closed with RESULT_OK and that URL as "url".
 */
class AuthWebViewClient extends WebViewClient {

	final FlickrWebAuthentication activity;

	AuthWebViewClient(FlickrWebAuthentication activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("FlickrWebAuthentication - ", "shouldOverrideUrlLoading : Redirect URL: " + url);
		if (url.startsWith("flickr://success")) {
			Intent ret = new Intent();
			ret.putExtra("url", url);
			activity.setResult(Activity.RESULT_OK, ret);
			activity.finish();
			return true;
		}
		return false;
	}
}
