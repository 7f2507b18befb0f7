/*
 * Watches the sign-in WebView of BloggerWebAuthActivity and ends that activity once the OAuth flow
 * redirects to the callback address; the other callbacks only log.
 */
package com.taldetor.android.blogger;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taldetor.android.Logger;

class AuthWebViewClient extends WebViewClient {
    final BloggerWebAuthActivity activity;

    AuthWebViewClient(BloggerWebAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.debug(BloggerWebAuthActivity.logTag, "shouldOverrideUrlLoading : Redirect URL: " + url);

        boolean answer = false;
        if (url.startsWith("blogger-android://success")) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();

            answer = true;
        }

        return answer;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        Logger.debug(BloggerWebAuthActivity.logTag, "onReceivedError : failingUrl = " + failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        Logger.debug(BloggerWebAuthActivity.logTag, "onPageStarted : URL: " + url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        Logger.debug(BloggerWebAuthActivity.logTag, "onPageFinished : URL: " + url);
    }
}
