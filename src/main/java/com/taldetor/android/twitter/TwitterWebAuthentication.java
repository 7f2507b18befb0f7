/*
 * Shows a full-screen WebView that loads the authorization URL passed in the "query" extra and
 * ends with a result for the caller. TwitterAuthWebViewClient finishes it with RESULT_OK and the
 * callback URL when the redirect arrives. The back key finishes it with RESULT_CANCELED.
 */
package com.taldetor.android.twitter;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.android.Logger;
import com.taldetor.android.R;

/**
 * 
 * TwitterWebAuthentication class is used for twitter web based authentication.
 * 
 */
public class TwitterWebAuthentication extends Activity {

    final static String LOG_TAG = TwitterWebAuthentication.class.getSimpleName() + " - ";

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.twit_web_auth);

        // get intent url parameter
        String url = getIntent().getExtras().getString("query");

        // Resolve the layout of our page and apply settings
        WebView view = (WebView) findViewById(R.id.wvTwitAuth);
        WebViewClient webClient = new TwitterAuthWebViewClient(this);
        view.setWebViewClient(webClient);
        view.getSettings().setJavaScriptEnabled(true);
        
        // History, form data and cached files are cleared and caching is turned off, so an earlier
        // login page or previously entered form values are not reused.
        view.clearHistory();
        view.clearFormData();
        view.clearCache(true);

        view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        view.loadUrl(url);
    }

    /**
     * {@inheritDoc}
     * 
     * Closes the activity with a cancelled result on <b>KeyEvent.KEYCODE_BACK</b><br/>
     * <br>
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.debug(LOG_TAG, new Object[]{"Finishing TwitterWebAuthentication..."});
            setResult(RESULT_CANCELED);
            finish();

        }
        // For the back key, the default handling still runs after finish has been called.
        return super.onKeyDown(keyCode, event);
    }

}
