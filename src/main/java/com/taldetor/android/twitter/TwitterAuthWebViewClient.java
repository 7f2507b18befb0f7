/*
 * Watches the login WebView of TwitterWebAuthentication and closes that activity once Twitter
 * redirects to the app's callback scheme, handing back the full redirect URL as the "url" extra
 * with RESULT_OK. The other callbacks run the default handling and then only log page starts, page
 * finishes and load errors.
 */
package com.taldetor.android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.android.Logger;

class TwitterAuthWebViewClient extends WebViewClient {
    final TwitterWebAuthentication activity;

    TwitterAuthWebViewClient(final TwitterWebAuthentication activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit. WebView, java.lang.String)
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        Logger.debug(TwitterWebAuthentication.LOG_TAG, new Object[]{"shouldOverrideUrlLoading : Redirect URL: " + url});

        // Returning true tells the WebView the app handled the URL, so the WebView does not load
        // it; false lets the WebView load it itself.
        boolean b = false;

        // Only URLs starting with this prefix end the flow. The whole string, query included, goes
        // back unchanged, so the receiver gets any parameters Twitter appended to it.
        if (url.startsWith("twitterconnect://success")) {
            Intent ret = new Intent();
            ret.putExtra("url", url);
            activity.setResult(Activity.RESULT_OK, ret);
            activity.finish();
            b = true;
        }

        return b;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#onReceivedError(android.webkit.WebView, int, java.lang.String, java.lang.String)
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        // The default handling runs first; the error is only logged and the activity stays open.
        super.onReceivedError(view, errorCode, description, failingUrl);

        Logger.debug(TwitterWebAuthentication.LOG_TAG, new Object[]{"ERROR : failingUrl = " + failingUrl});

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#onPageStarted(android.webkit.WebView, java.lang.String, android.graphics.Bitmap)
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Logger.debug(TwitterWebAuthentication.LOG_TAG, new Object[]{"onPageStarted : URL: " + url});

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.debug(TwitterWebAuthentication.LOG_TAG, new Object[]{"onPageFinished : URL: " + url});
    }

}
