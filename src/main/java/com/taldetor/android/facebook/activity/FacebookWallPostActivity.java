/*
 * Sets up the post screen in onCreate: reads the extras, restores the stored Facebook session for
 * fbAppId, and asks for "me" with WallPostRequestListener while a progress dialog shows.
 * WallPostClickListener on the post button leads to postToWall, which builds the feed parameters
 * from the extras and the message field and POSTs them with WallPostScreen as listener.
 * postToPicsin passes the same image, together with the session's token, to the gallery upload
 * screen. onDestroy closes the dialog and queues WallPostCleanupRunnable.
 */
package com.taldetor.android.facebook.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.facebook.FacebookRequest;
import com.taldetor.android.facebook.FacebookSession;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

/**
 * Composes a post for the user's own wall or, with "friendId", for a friend's wall: the user's
 * name and avatar, a message field and a "post to Picsin too" box. Ends with RESULT_OK once the
 * post is on the wall, or RESULT_CANCELED (with "errorMessage" for the errors the reply names).
 */
public class FacebookWallPostActivity extends Activity {

	static final String logTag = FacebookWallPostActivity.class.getSimpleName() + " - ";

	ProgressDialog progressDialog = null;
	TextView nameView;
	WebView webView;
	CheckBox wallCheckBox;
	private EditText messageField;

	private String appId = null;
	private String imagePath = null;
	private String postLink = null;
	private String appName = null;
	private String picsinCategory = null;
	private String itemCode = null;
	private String friendId = null;
	private String friendName = null;
	private FacebookSession session;
	private FacebookRequest request;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Throws when "fbAppId" is missing, which ends onCreate before any view is set.
		readIntentExtras();
		setContentView(R.layout.fb_wall_post_layout);

		nameView = (TextView) findViewById(R.id.fb_wall_post_user_name);
		webView = (WebView) findViewById(R.id.fb_wall_post_picture);
		wallCheckBox = (CheckBox) findViewById(R.id.fb_wall_post_picsin_checkbox);
		messageField = (EditText) findViewById(R.id.fb_wall_post_message);
		// Without a friend name the layout's own "to" text stays.
		if (friendName != null) {
			((TextView) findViewById(R.id.fb_wall_post_to)).setText(friendName);
		}
		findViewById(R.id.fb_wall_post_button).setOnClickListener(new WallPostClickListener(this));

		session = new FacebookSession(appId);
		request = new FacebookRequest(session);
		// Loads the saved token into the session before the first request uses it.
		SessionStore.restore(session, getApplicationContext());

		// The poster's name and avatar come from "me"; ProfilePictureRunnable closes the dialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.profile_getting_data));
		DialogUtils.showDialog(this, progressDialog);
		request.request("me", new WallPostRequestListener(this));
	}

	/**
	 * Sends the post; called on a worker thread. Offline, the error shows and the screen stays.
	 */
	final void postToWall() {
		// Stops before any request, and the screen stays open for another try.
		if (!NetworkUtils.isNetworkAvailable(this)) {
			runOnUiThread(new WallPostErrorRunnable(this));
			return;
		}
		Bundle params = new Bundle();
		// A non-empty image path goes out as both picture and source.
		if (imagePath != null && !"".equals(imagePath)) {
			params.putString("picture", imagePath);
			params.putString("source", imagePath);
		}
		// An empty or missing postLink falls back to the image path: postLink "" with imagePath
		// "p" gives link "p".
		String link = postLink != null && !"".equals(postLink) ? postLink : imagePath;
		if (link != null && !"".equals(link)) {
			params.putString("link", link);
		}
		if (appName != null) {
			params.putString("name", appName);
		}
		// A message of only spaces trims to "" and is left out.
		String message = messageField.getText().toString().trim();
		if (!"".equals(message)) {
			params.putString("message", message);
		}
		// No friend posts to "me/feed"; friend "123" posts to "123/feed".
		request.request((friendId == null ? "me" : friendId) + "/feed", params, "POST", new WallPostScreen(this), null);
	}

	/**
	 * Shares the posted photo on Picsin too, through the gallery's upload screen.
	 */
	final void postToPicsin() {
		Intent intent = new Intent();
		// Started by class name within this package, so the gallery activity must be declared in
		// the same app.
		intent.setClassName(getPackageName(), "com.taldetor.android.gallery.activity.GalleryUploadActivity");
		intent.putExtra("path", imagePath);
		intent.putExtra("picsInGalleryCategory", picsinCategory);
		intent.putExtra("itemCode", itemCode);
		intent.putExtra("fbAppId", appId);
		// The current token goes along so the upload can use the same Facebook session.
		intent.putExtra("fbToken", session.getAccessToken());
		startActivity(intent);
	}

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (!intent.hasExtra("fbAppId")) {
			throw new IllegalStateException();
		}
		appId = intent.getStringExtra("fbAppId");
		imagePath = intent.getStringExtra("path");
		postLink = intent.getStringExtra("postLink");
		appName = intent.getStringExtra("appName");
		picsinCategory = intent.getStringExtra("picsinCategory");
		itemCode = intent.getStringExtra("itemCode");
		friendId = intent.getStringExtra("friendId");
		friendName = intent.getStringExtra("friendName");
		Logger.debug(logTag, "onCreate() - fbAppId: " + appId + ", friendId: " + friendId);
	}

	@Override
	protected void onDestroy() {
		// Dismissed before the window goes away so the dialog does not outlive the activity.
		DialogUtils.dismissDialog(this, progressDialog);
		runOnUiThread(new WallPostCleanupRunnable(this));
		super.onDestroy();
	}
}
