package com.taldetor.android.foursquare;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.taldetor.android.Logger;

/**
 * A simple 'web authentication' screen.  It loads the URL given in the "query" extra, and
 * {@link AuthWebViewClient} captures the redirect to the callback URL.
 */
public class FoursquareWebAuthActivity extends Activity {  
	/**
	 * Useful logging tag...
	 */
	static final String logTag = FoursquareWebAuthActivity.class.getSimpleName()+" - ";
	/**
	 * Reference to this activity, used by {@link AuthWebViewClient}
	 */
	final FoursquareWebAuthActivity activity = this;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Make sure we can see the whole screen and are hiding the title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // requestWindowFeature above must run before setContentView; Android rejects window
        // features requested after content is set.
        setContentView(R.layout.webview_window);

        //Get the query set in the intent extras
        final String query = getIntent().getExtras().getString("query");
        
        WebView webView = (WebView)findViewById(R.id.authorizationWebView);
        
        //Track our navigation
        webView.setWebViewClient(new AuthWebViewClient(this));
        
        //Enable JavaScript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        
        //Get rid of any old data cached in this web view
        webView.clearHistory();
        // History, form data and cache are cleared, and caching is switched off, so every load
        // comes from the network rather than from an earlier session.
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        
        // Load the given query URL into the web view
        webView.loadUrl(query);
    }
    
    
    /**
     * Finish with a cancelled result when the 'back' button is pressed
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {    
        // Back reports RESULT_CANCELED, which lets the caller tell it apart from the RESULT_OK
        // that AuthWebViewClient sets on a successful redirect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
           Logger.debug(logTag, new Object[]{"Finishing ..."});
           setResult(Activity.RESULT_CANCELED);
           finish();
        }                                         

        return super.onKeyDown(keyCode, event);
    }
}
