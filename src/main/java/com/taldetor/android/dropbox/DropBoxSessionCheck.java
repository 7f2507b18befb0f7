/*
 * Checks without any UI whether the access token pair saved in the "prefs" SharedPreferences still
 * authenticates against Dropbox, and reports through an optional SessionListener.
 * checkDropBoxSession reads the pair and builds the config lazily from the consumer key and
 * secret. It then calls onSessionValid or onSessionInvalid. A rejected pair also wipes the
 * preferences. The listener must be set before the check, or the outcome is not reported.
 */
package com.taldetor.android.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldetor.android.Logger;

public class DropBoxSessionCheck
{
    public static final String TAG = new StringBuilder(String.valueOf(DropBoxSessionCheck.class.getSimpleName())).append(" - ").toString();
    garteto.util.SessionListener dropboxSessionListener;
    private garteto.dropbox.DropboxApi api = new garteto.dropbox.DropboxApi();
    public Context context;
    public String consumerKey;
    public String consumerSecret;
    private garteto.dropbox.DropboxConfig mConfig;
    
    public DropBoxSessionCheck(Context context, String consumerKey, String consumerSecret)
    {
        super();
        // These empty values are replaced by the constructor arguments just below.
        this.consumerKey = "";
        this.consumerSecret = "";
        this.mConfig = null;
        this.context = context;
        this.consumerKey = consumerKey;
        this.consumerSecret = consumerSecret;
    }
    
    /**
     * array[0] is the key and array[1] the secret. A null result from authenticateToken also
     * replaces mConfig, so the next getConfig builds a fresh one.
     */
    protected boolean authenticate(String[] array) {
        if (this.mConfig == null) {
            this.mConfig = this.getConfig();
        }
        if (array != null) {
            this.mConfig = this.api.authenticateToken(array[0], array[1], this.mConfig);
            if (this.mConfig != null) {
                return true;
            }
        }
        Logger.debug("Dropbox getuserinfo", new Object[] { "Failed user authentication for stored login tokens." });
        this.clearKeys();
        return false;
    }
    
    /**
     * Built once with the Dropbox API and content hosts on port 443. Later calls reuse it until
     * authenticate replaces it.
     */
    protected garteto.dropbox.DropboxConfig getConfig() {
        if (this.mConfig == null) {
            this.mConfig = this.api.getConfig(null, false);
            this.mConfig.consumerKey = this.consumerKey;
            this.mConfig.consumerSecret = this.consumerSecret;
            this.mConfig.server = "api.dropbox.com";
            this.mConfig.contentServer = "api-content.dropbox.com";
            this.mConfig.port = 443;
        }
        return this.mConfig;
    }
    
    public void clearKeys() {
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("prefs", 0);
        final SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear();
        edit.commit();
    }
    
    /**
     * Returns null unless both the key and the secret are stored.
     */
    public String[] getKeys() {
        final SharedPreferences sharedPreferences = this.context.getSharedPreferences("prefs", 0);
        final String string = sharedPreferences.getString("ACCESS_KEY", (String)null);
        final String string2 = sharedPreferences.getString("ACCESS_SECRET", (String)null);
        if (string != null && string2 != null) {
            return new String[] { string, string2 };
        }
        return null;
    }
    
    /**
     * There are three outcomes: no stored pair reports invalid; a pair that authenticates reports
     * valid; a rejected pair clears the preferences and then reports invalid. With no listener the
     * callbacks are skipped, but the clearing still happens.
     */
    public void checkDropBoxSession() {
        final String[] keys = this.getKeys();
        if (keys == null) {
            if (this.dropboxSessionListener != null) {
                this.dropboxSessionListener.onSessionInvalid();
            }
        } else if (this.authenticate(keys)) {
            if (this.dropboxSessionListener != null) {
                this.dropboxSessionListener.onSessionValid();
            }
        }
        else if (this.dropboxSessionListener != null) {
            this.dropboxSessionListener.onSessionInvalid();
        }
    }
    
    public garteto.util.SessionListener getDropboxSessionListener() {
        return this.dropboxSessionListener;
    }
    
    public void setDropboxSessionListener(final garteto.util.SessionListener dropboxSessionListener) {
        this.dropboxSessionListener = dropboxSessionListener;
    }
}
