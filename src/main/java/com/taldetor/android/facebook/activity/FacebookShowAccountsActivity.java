/*
 * Lists the stored accounts and refreshes the signed-in user's info. onCreate requires "fbAppId",
 * optionally takes "accessToken", wires up the refresh button, shows the progress dialog and
 * starts LoadAccountsThread. loadAccounts reads the cached "fbAccounts". When a token was given,
 * it saves the token into the session and, if online, requests "me"; otherwise it shows the cached
 * accounts. The UI helpers post runnables through runOnUiThread so they can be called from worker
 * threads.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.AlbumCache;
import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

import org.json.JSONArray;

public class FacebookShowAccountsActivity extends Activity {

	final String logTag = FacebookShowAccountsActivity.class.getSimpleName() + " - ";

	LinearLayout accountsLayout = null;

	private String facebookToken = null, facebookAppId = null;

	String pendingUserId = null;

	/**
	 * Null until loadAccounts fills it from the cache; an empty cache yields an empty array rather
	 * than null.
	 */
	JSONArray accounts = null;

	AlbumCache dataCache = new AlbumCache();

	FacebookSession facebookSession = null;

	FacebookRequest facebookRequest = null;
	String pendingUserName = null;
	boolean loggedIn = false;

	ProgressDialog progressDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		android.content.Intent intent = this.getIntent();

		if (intent.hasExtra("fbAppId")) {
			facebookAppId = intent.getStringExtra("fbAppId");
			Logger.debug(logTag, "onCreate - facebookAppId : " + facebookAppId);
		} else {
			throw new IllegalStateException();
		}

		if (intent.hasExtra("accessToken")) {
			facebookToken = intent.getStringExtra("accessToken");
			Logger.debug(logTag, "onCreate - facebookToken received");
		}

		setContentView(R.layout.facebook_show_accounts);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(2131231069));
		progressDialog.setCancelable(true);

		this.accountsLayout = (LinearLayout) findViewById(R.id.accounts_layout);
		((TextView) findViewById(R.id.accounts_show_title)).setText(R.string.title_bar_account);
		((Button) findViewById(R.id.accounts_add_button)).setText(R.string.refresh_account_button_title);

		Button btnRefresh = (Button) findViewById(R.id.accounts_add_button);
		// These LayoutParams sizes are raw pixels, not density-independent units.
		btnRefresh.setLayoutParams(new LinearLayout.LayoutParams(200, 42));
		btnRefresh.setOnClickListener(new RefreshClickListener(this));

		// The session is not restored from storage here. It gets a token only in loadAccounts, and
		// only when one came with the intent.
		this.facebookSession = new FacebookSession(this.facebookAppId);
		this.facebookRequest = new FacebookRequest(this.facebookSession);			

		DialogUtils.showDialog(this, this.progressDialog);

		// The dialog is shown before the thread starts, so it is already visible while the
		// accounts load.
		new LoadAccountsThread(this).start();
	}

	/**
	 * Example: with a token and no network, the token is still saved and the cached accounts are
	 * shown. With a token and a network, "me" is requested and UserInfoResponseListener handles
	 * the reply.
	 */
	final void loadAccounts() {
		accounts = dataCache.load(this.getApplicationContext(), "fbAccounts", new JSONArray());
		if (facebookToken != null) {
			this.facebookSession.setAccessToken(facebookToken);
			this.facebookSession.setAccessExpires(0);
			SessionStore.save(this.facebookSession, this.getApplicationContext());
			if (!NetworkUtils.isNetworkAvailable(this)) {
				showAccounts();
			} else {
				this.facebookRequest.request("me", new UserInfoResponseListener(this));
			}

		} else {
			showAccounts();
		}
	}

	final void showAccounts() {
		this.runOnUiThread(new ShowAccountsRunnable(this));
	}

	final void showError() {
		try {
			this.runOnUiThread(new LoginScreen(this));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * When offline, the activity posts an error toast and finishes instead of requesting "me".
	 */
	public void refreshAccount() {
		if(NetworkUtils.isNetworkAvailable(this))
		{
			this.facebookRequest.request("me", new UserInfoResponseListener(this));
		}
		else
		{
			this.runOnUiThread(new ShowErrorToastRunnable(this));
			this.finish();
		}
	}

	final void showEmptyState() {
		// Posted to the UI thread so it can be called from a worker thread.
		this.runOnUiThread(new LogoutDialogRunnable(this));
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back finishes the activity, and the key event still reaches the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
	
}
