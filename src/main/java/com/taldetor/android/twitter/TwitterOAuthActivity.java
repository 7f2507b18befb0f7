package com.taldetor.android.twitter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.taldetor.android.Logger;
import com.taldetor.android.R;

import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.http.AccessToken;
import twitter4j.http.RequestToken;

/**
 * Twitter sign-in and posting. The "twitterMethod" extra is the action: "auth" ends with
 * RESULT_OK once the user's token pair is stored in "TwitterPrefs"; "post" also posts the "tweet"
 * extra. Without a stored pair, the OAuth flow runs first through TwitterWebAuthentication. Any
 * failure, or Back, ends with RESULT_CANCELED.
 */
public class TwitterOAuthActivity extends Activity {

	static final String LOG_TAG = TwitterOAuthActivity.class.getSimpleName() + " - ";

	private static final String CALLBACK_URL = "twitterconnect://success";
	private static final int WEB_AUTH_REQUEST = 1;

	String action;
	private String tweet;
	private Twitter twitter;
	private RequestToken requestToken;
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.twitter_oauth_layout);

		Intent intent = getIntent();
		action = String.valueOf(intent.getStringExtra("twitterMethod"));
		tweet = intent.getStringExtra("tweet");
		prefs = getSharedPreferences("TwitterPrefs", MODE_PRIVATE);

		twitter = new TwitterFactory().getInstance();
		twitter.setOAuthConsumer(intent.getStringExtra("twitterConsumer"), intent.getStringExtra("twitterConsumerSecret"));

		new TwitterAuthCheckThread(this).start();
	}

	/** True when "TwitterPrefs" holds both halves of the user's token pair. */
	boolean isUserAuthenticated() {
		return prefs.getString("user_token", null) != null && prefs.getString("user_secret", null) != null;
	}

	/** Gets a request token and opens Twitter's sign-in page for it. Runs off the UI thread. */
	void initTwitter() {
		try {
			requestToken = twitter.getOAuthRequestToken(CALLBACK_URL);
			Intent intent = new Intent(this, TwitterWebAuthentication.class);
			intent.putExtra("query", requestToken.getAuthorizationURL());
			startActivityForResult(intent, WEB_AUTH_REQUEST);
		} catch (TwitterException e) {
			Logger.error(LOG_TAG, "request token failed", e);
			finishWithResult(RESULT_CANCELED);
		}
	}

	/** Posts the tweet with the stored token pair. Runs off the UI thread. */
	void postTweet() {
		try {
			twitter.setOAuthAccessToken(new AccessToken(prefs.getString("user_token", null), prefs.getString("user_secret", null)));
			twitter.updateStatus(tweet);
			Logger.debug(LOG_TAG, "tweet posted");
			finishWithResult(RESULT_OK);
		} catch (TwitterException e) {
			Logger.error(LOG_TAG, "tweet failed", e);
			finishWithResult(RESULT_CANCELED);
		}
	}

	/** Trades the request token and the verifier of the callback URL for the user's token pair. */
	void completeSignIn(String url) {
		try {
			AccessToken accessToken = twitter.getOAuthAccessToken(requestToken, Uri.parse(url).getQueryParameter("oauth_verifier"));
			prefs.edit().putString("user_token", accessToken.getToken()).putString("user_secret", accessToken.getTokenSecret()).commit();
			if ("post".equals(action))
				postTweet();
			else
				finishWithResult(RESULT_OK);
		} catch (TwitterException e) {
			Logger.error(LOG_TAG, "access token failed", e);
			finishWithResult(RESULT_CANCELED);
		}
	}

	private void finishWithResult(int resultCode) {
		setResult(resultCode);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != WEB_AUTH_REQUEST)
			return;
		if (resultCode == RESULT_OK && data != null && data.hasExtra("url")) {
			new Thread() {
				@Override
				public void run() {
					completeSignIn(data.getStringExtra("url"));
				}
			}.start();
		} else {
			finishWithResult(RESULT_CANCELED);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Logger.debug(LOG_TAG, "Finishing ...");
			finishWithResult(RESULT_CANCELED);
		}
		return super.onKeyDown(keyCode, event);
	}
}
