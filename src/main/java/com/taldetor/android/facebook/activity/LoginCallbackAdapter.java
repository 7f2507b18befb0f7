/*
 * Receives the outcome of a Facebook login for a LoginScreen host. A completed login stores the
 * host's session through SessionStore and then refreshes the account. Errors are only logged, and
 * a cancel finishes the activity.
 */
package com.taldetor.android.facebook.activity;

import android.content.Context;
import android.os.Bundle;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookCallback;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookNetworkException;
import com.taldetor.android.facebook.util.SessionStore;

class LoginCallbackAdapter implements FacebookCallback {
    final LoginScreen host;

    LoginCallbackAdapter(LoginScreen host) {
        this.host = host;
    }
    
    @Override
    public void onComplete(Bundle values) {
        try {
            Context context = host.activity.getApplicationContext();
            // Saving comes first; if it throws, refreshAccount is skipped. Any exception in either
            // step is printed and swallowed, so the activity stays open.
            SessionStore.save(host.activity.facebookSession, context);
            host.activity.refreshAccount();
        } catch (final Exception e) { e.printStackTrace(); }
    }
    
    @Override
    public void onFacebookError(FacebookException error) {
        Logger.debug(host.activity.logTag, "onFacebookError : " + error.getMessage());
    }
    
    @Override
    public void onError(FacebookNetworkException error) {
        Logger.debug(host.activity.logTag, error.getMessage());
    }
    
    @Override
    public void onCancel() {
        host.activity.finish();
    }
}
