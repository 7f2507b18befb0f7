/*
 * Reports whether a Twitter session is stored. checkTwitterSession reads the private
 * "TwitterPrefs" preferences and tells the registered SessionListener, if any, whether the session
 * is valid or invalid.
 */
package com.taldetor.android.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import garteto.util.SessionListener;

public class TwitterSessionCheck {

  public static final String TAG = TwitterSessionCheck.class.getSimpleName() + " - ";

  private Context context;
  private SessionListener twitterSessionListener;
  
  public TwitterSessionCheck(Context context) {
    this.context = context;
  }

  private boolean isUserAuthenticated()
  {
    SharedPreferences preferences = context.getSharedPreferences("TwitterPrefs", Context.MODE_PRIVATE);
    // Both the token and the secret must be present; either one alone counts as unauthenticated.
    return (preferences.getString("user_token", null) != null && preferences.getString("user_secret", null) != null);
  }

  public void checkTwitterSession() {
    if(isUserAuthenticated()) {
      // With no listener set the check has no visible effect, so setTwitterSessionListener must be
      // called first.
      if (twitterSessionListener != null) twitterSessionListener.onSessionValid();
    } else {
      if (twitterSessionListener != null) twitterSessionListener.onSessionInvalid();
    }
  }

  public SessionListener getTwitterSessionListener() {
    return twitterSessionListener;
  }

  public void setTwitterSessionListener(SessionListener twitterSessionListener) {
    this.twitterSessionListener = twitterSessionListener;
  }
}
