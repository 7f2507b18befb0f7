/*
 * Posts one status update to Twitter. It uses the consumer key pair given at construction and the
 * user token and secret saved under "user_token" and "user_secret" in the private "TwitterPrefs"
 * preferences. doTwitterPost reads the token, configures a new twitter4j client and then sends the
 * tweet.
 */
package com.taldetor.android.twitter;

import android.content.Context;
import android.content.SharedPreferences;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;

public class TwitterPostRemote {

  private Context             context;
  private String              tweet;
  private String              twitterConsumerKey;
  private String              twitterConsumerSecret;

  public TwitterPostRemote(String tweet, Context context, String twitterConsumerKey, String twitterConsumerSecret) {

    this.tweet = tweet;
    this.context = context;
    this.twitterConsumerKey = twitterConsumerKey;
    this.twitterConsumerSecret = twitterConsumerSecret;
  }

  public void doTwitterPost() {

    try {

      // A missing preference value becomes a null part of the token. Any exception from loading or
      // posting is printed and swallowed, so callers get no signal of failure.
      AccessToken token = loadAccessToken();

      Twitter twitter = new TwitterFactory().getInstance();
      twitter.setOAuthConsumer(twitterConsumerKey, twitterConsumerSecret);
      twitter.setOAuthAccessToken(token);
      twitter.updateStatus(tweet);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private AccessToken loadAccessToken() {
    SharedPreferences preferences = context.getSharedPreferences("TwitterPrefs", Context.MODE_PRIVATE);

    String token = preferences.getString("user_token", null);
    String secret = preferences.getString("user_secret", null);

    return new AccessToken(token, secret);
  }

}
