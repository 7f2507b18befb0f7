/*
 * Shows the user's friends in a WebView page with a filter field, backed by a JavaScript bridge
 * exposed to the page as "obj". onCreate first reads the intent extras, because the app id they
 * supply is needed to build the session, which is then restored from storage. Offline, it loads
 * the bundled friends page only when friends are cached under "fbFriends", and otherwise closes.
 * Online with a valid session, it requests "me" when the user id or name is missing, or else calls
 * fetchFriends directly; in both cases the progress dialog is shown first. An ad banner is added
 * when ads are enabled and is released in onDestroy.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.ads.AdManager;
import com.taldetor.android.ads.TaldetorAdView;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.FacebookUiUtils;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.ads.AdHelper;
import garteto.util.AlbumCache;
import garteto.util.AnalyticsTracker;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;
import garteto.social.FeatureFlags;

import org.json.JSONArray;

public class FacebookFriendsActivity extends Activity {
	public static final String logTag = FacebookFriendsActivity.class.getSimpleName() + " - ";

	Context context;
	ProgressDialog progressDialog = null;
	WebView webView;
	String searchQuery = "", lastSearchQuery = "";

	FacebookSession facebookSession;

	private FacebookRequest facebookRequest;

	private String appId = null;
	/**
	 * Optional extras. If either one is null, onCreate asks for "me" before friends are fetched.
	 */
	String userId = null, userName = null;
	/**
	 * Stays false unless the intent carries "returnFriendId".
	 */
	boolean returnFriendId = false;

	/**
	 * Filled in onCreate only on the offline path, from the "fbFriends" cache key, which unlike
	 * the album cache key does not include the user id.
	 */
	JSONArray cachedFriends = null;
	//Cache for the loaded friends data
	AlbumCache dataCache = new AlbumCache();

	private TaldetorAdView adView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
       
		// Must run before the session is built below, since it sets appId. It throws
		// IllegalStateException when "fbAppId" is missing.
		readIntentExtras();

		context = this;
		
		// Tracking failures are printed and swallowed so they cannot stop the screen from opening.
		try {
			AnalyticsTracker.getInstance(this).trackEvent("fb_friends_for_tag");
		} catch (Exception e) {
			e.printStackTrace();
		}

		setContentView(R.layout.facebook_finds_friends);

		findViewById(R.id.facebook_finds_friends_content_holder).setVisibility(View.VISIBLE);

		EditText friendsFilterField = (EditText) findViewById(R.id.friendsBrockerFilterField);

		friendsFilterField.addTextChangedListener( new FriendSearchTextWatcher(this));

		webView = (WebView) findViewById(R.id.friendsViewContent);

		FacebookUiUtils.setupWebView(webView);

		//Add the JS interface
		webView.addJavascriptInterface(new FriendPickerBridge(this), "obj");
		webView.setFocusable(true);
		webView.requestFocus();

		progressDialog = new ProgressDialog(context);

		progressDialog.setMessage(getString(R.string.loading_friends_progress_dialog));
		progressDialog.setCancelable(true);		

		// Cancelling the loading dialog is routed to FriendsDialogCancelListener.
		progressDialog.setOnCancelListener(new FriendsDialogCancelListener(this));

		facebookSession = new FacebookSession(appId);
		facebookRequest = new FacebookRequest(facebookSession);
		SessionStore.restore(facebookSession, getApplicationContext());

        // When online but the session is invalid, none of these branches load anything, so no
        // request is made and no dialog appears.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            cachedFriends = dataCache.load(context, "fbFriends", new JSONArray());
            if (cachedFriends.length() == 0) {
                FacebookUiUtils.showNoNetworkMessage(this);
                finish();
            } else {
                webView.loadUrl("file:///android_asset/html/friends.html");
            }
        } else if (facebookSession.isSessionValid()) {
            DialogUtils.showDialog(this, progressDialog);
            if(userId == null || userName == null) {
                facebookRequest.request("me", new FriendsRequestListener(this));
            } else {
                fetchFriends();
            }
        }

		RelativeLayout bannerHolder = (RelativeLayout) findViewById(R.id.bannerHolder);

		// The banner is shown and the ad view is set up only when the ads flag is on and the
		// layout contains a bannerHolder.
		if ((FeatureFlags.isAdsEnabled()) && (bannerHolder != null)) {
			bannerHolder.setVisibility(View.VISIBLE);
			adView = new TaldetorAdView(this);
			bannerHolder.addView(adView);
			AdManager.setup(this);
			AdHelper.showAd(adView);
		} else {
			bannerHolder.setVisibility(View.GONE);
		}
	}

	@Override protected void onDestroy() {
		// The ad view is released before the activity's own teardown. adView is still null here
		// when no banner was created.
		AdManager.release(this, adView);
		super.onDestroy();
	}
	
	/**
	 * Each call starts a new FriendsFetchThread, so the fetch runs off the calling thread.
	 */
	final void fetchFriends() {
		new FriendsFetchThread(this).start();
	}
	
	private void readIntentExtras() {
		Intent intent = this.getIntent();

		if (intent.hasExtra("fbAppId")) {
			appId = intent.getStringExtra("fbAppId");
			Logger.debug(logTag, "onCreate() - fbAppId: " + appId);
		}
		else {
			throw new IllegalStateException ();
		}

		if (intent.hasExtra("returnFriendId")) {
			returnFriendId = intent.getBooleanExtra("returnFriendId", false);
			Logger.debug(logTag, "onCreate() - returnFriendId: " + returnFriendId);
		}

		if (intent.hasExtra("userId")) {
			userId = intent.getStringExtra("userId");
			Logger.debug(logTag, "onCreate() - userId: " + userId);
		}

		if (intent.hasExtra("userName")) {
			userName = intent.getStringExtra("userName");
			Logger.debug(logTag, "onCreate() - userName: " + userName);
		}		
	}	
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity, and the key event is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            Logger.debug(logTag, "Finishing FacebookFriendsActivity");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
