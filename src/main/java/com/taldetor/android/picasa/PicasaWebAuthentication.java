/*
 * Shows a fullscreen WebView that opens the URL from the launching intent's "query" extra, with
 * AuthWebViewClient handling its navigation. JavaScript is on, and stored history, form data and
 * cache are cleared before loading. Pressing Back finishes the activity with RESULT_CANCELED.
 */
package com.taldetor.android.picasa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldetor.android.Logger;

public class PicasaWebAuthentication extends Activity
{
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		this.setContentView(R.layout.picasa_web_authentication);

		Bundle extras = this.getIntent().getExtras();
		// The launching intent must carry extras that include a query URL.
		String querySrc = extras.getString("query");

		WebView webView = (WebView)findViewById(R.id.picasa_webview);
		webView.setWebViewClient(new AuthWebViewClient(this));
	
		webView.getSettings().setJavaScriptEnabled(true);
		webView.clearHistory();
		webView.clearFormData();
		webView.clearCache(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(querySrc);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(PicasaWebAuthentication.class.getSimpleName() + " - ", new Object[] {"Finishing PicasaWebAuthentication Activity..."});
			Intent returnIntent = new Intent();
			// The cancel result is set before finish so the caller receives it; the key event is
			// still passed on to super.
			setResult(RESULT_CANCELED, returnIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
