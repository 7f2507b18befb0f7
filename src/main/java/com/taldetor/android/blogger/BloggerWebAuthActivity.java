/*
 * Shows the authorize page whose URL arrives in the "query" extra. AuthWebViewClient detects the
 * callback redirect and returns its URL to BloggerOAuthActivity, and back ends the activity with
 * RESULT_CANCELED.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldetor.android.Logger;

public class BloggerWebAuthActivity extends Activity {

    final static String logTag = BloggerWebAuthActivity.class.getSimpleName() + " - ";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.web_browser_layout);

        // The launching intent must carry extras holding the query URL.
        String query = getIntent().getExtras().getString("query");

        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.setWebViewClient(new AuthWebViewClient(this));

        webView.getSettings().setJavaScriptEnabled(true);

        // History, form data and cache are cleared and caching is turned off, so each sign-in
        // loads fresh pages rather than ones kept from an earlier session.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.loadUrl(query);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(logTag, "Finishing ...");

            setResult(RESULT_CANCELED);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }
}
