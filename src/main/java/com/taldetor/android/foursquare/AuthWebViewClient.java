package com.taldetor.android.foursquare;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.android.Logger;

import garteto.util.AppConfig;

/**
 * A very simple web view client for tracking url navigation
 */
class AuthWebViewClient extends WebViewClient {
	final FoursquareWebAuthActivity activity;
    
    AuthWebViewClient(FoursquareWebAuthActivity activity) {
    	this.activity = activity;
    }
	        
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
         Logger.debug(FoursquareWebAuthActivity.logTag, new Object[]{"shouldOverrideUrlLoading : Redirect URL: "+url});
         
         // False lets the web view load the URL itself, while true tells it this client has
         // already dealt with the navigation.
         boolean answer = false;
         
         if (url.startsWith("foursquare-android://success")) {
        	 Intent intent = new Intent();
        	 intent.putExtra("url", url);
        	 activity.setResult(Activity.RESULT_OK, intent);
             activity.finish();
             answer = true;
         } else if(url.contains("https://market.android.com/")) {
        	 
        	 String app = url.substring(url.lastIndexOf("id=") + "id=".length(), url.length());
        	 String configVersion = null;
        	 // With no configVersion resource the version defaults to "2", and that value leaves
        	 // the market link to load unchanged.
        	 if(AppConfig.hasResource(activity.activity, "string", "configVersion")) {
        		 configVersion = activity.getString ( AppConfig.getStringId(activity.activity, "configVersion"));
        	 } else {
        		 configVersion = "2";
        	 }
        	 if(! "2".equals(configVersion)) {
	        	 // The prefix is read from the string resource named market_url_ plus the version,
	        	 // so version "3" reads market_url_3, and the app id is appended to it.
	        	 String marketName = activity.getString( AppConfig.getStringId(activity.activity, "market_url_" + configVersion) );
	        	 String marketUrl = marketName + app;
	        	 
	        	 view.loadUrl(marketUrl);
	        	 
	        	 // The replacement URL is already loading, so the original market URL must not
	        	 // load as well.
	        	 return true;
        	 }
         }
         
         return answer;
    }
    
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    	super.onReceivedError(view, errorCode, description, failingUrl);
    	Logger.debug(FoursquareWebAuthActivity.logTag, new Object[]{"onReceivedError : failingUrl = "+failingUrl});
    }
    
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    	super.onPageStarted(view, url, favicon);
    	Logger.debug(FoursquareWebAuthActivity.logTag, new Object[]{"onPageStarted : URL: "+url});
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
    	super.onPageFinished(view, url);
    	Logger.debug(FoursquareWebAuthActivity.logTag, new Object[]{"onPageFinished : URL: "+url});
    }
}
