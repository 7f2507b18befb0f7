/*
 * Full-screen WebView screen that loads the Flickr authorization URL from the query extra,
 * switched to the mobile host, and leaves its navigation to AuthWebViewClient. Pressing back ends
 * it with RESULT_CANCELED.
 */
package com.taldetor.android.flickr;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldetor.android.Logger;

public class FlickrWebAuthentication extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.flickr_web_authentication);

		String url = getIntent().getExtras().getString("query");
		url = url.replace("www.flickr.com", "m.flickr.com");

		WebView webView = (WebView) findViewById(R.id.webView);
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.getSettings().setJavaScriptEnabled(true);
	    webView.clearHistory();
	    webView.clearFormData();
	    webView.clearCache(true);
	    webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before finish so the caller sees the cancel; super still handles the
		// key afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug("FlickrWebAuthentication - ", "Finishing WebAuthentication Activity...");
			setResult(Activity.RESULT_CANCELED);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
