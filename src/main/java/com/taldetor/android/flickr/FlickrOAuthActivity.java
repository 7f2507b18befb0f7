package com.taldetor.android.flickr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.aetrion.flickr.REST;
import com.aetrion.flickr.auth.Auth;
import com.aetrion.flickr.auth.AuthInterface;
import com.aetrion.flickr.auth.Permission;
import com.taldetor.android.Logger;

import garteto.util.ToastUtils;

/**
 * Flickr sign-in, and upload of one image. Extras: fApiKey, fApiSecret, method ("auth" signs in
 * and returns RESULT_OK; "post" signs in if needed, then uploads the file at "path"). A stored
 * token (flickrPrefs "token") that Flickr still accepts skips the sign-in; otherwise the user is
 * asked, and "yes" opens Flickr's sign-in page (FlickrWebAuthentication) for a frob, which is
 * traded for a token that is stored with the user's nsid.
 */
public class FlickrOAuthActivity extends Activity {

	public static final String LOG_TAG = FlickrOAuthActivity.class.getSimpleName() + " - ";

	static final int AUTH_REQUEST = 1;

	Activity context;
	Auth auth;
	AuthInterface authInterface;
	String flickrApiKey = "";
	String flickrApiSecret = "";
	String imagePath;
	String method;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.flickr_oauth);
		context = this;

		Intent intent = getIntent();
		if (!intent.hasExtra("fApiKey") || !intent.hasExtra("fApiSecret")) { throw new IllegalStateException(); }
		flickrApiKey = intent.getStringExtra("fApiKey");
		flickrApiSecret = intent.getStringExtra("fApiSecret");
		method = intent.getStringExtra("method");
		imagePath = intent.getStringExtra("path");

		findViewById(R.id.flickr_login_button).setOnClickListener(new OAuthClickListener(this));
		setStatus(R.string.flickr_status_loading);

		new Thread() {
			@Override
			public void run() {
				try {
					authInterface = new AuthInterface(flickrApiKey, flickrApiSecret, new REST());
					auth = new FlickrSessionCheck(context, flickrApiKey, flickrApiSecret).getAuth();
				} catch (Exception e) {
					Logger.debug(LOG_TAG, "no valid stored token: " + e);
				}
				runOnUiThread(new Runnable() {
					public void run() {
						if (auth != null) {
							onAuthorized();
						} else {
							findViewById(R.id.flickr_login_button).performClick();
						}
					}
				});
			}
		}.start();
	}

	/** Signed in: "post" uploads the image, anything else returns RESULT_OK. */
	final void onAuthorized() {
		if ("post".equals(method)) {
			setStatus(R.string.flickr_uploading);
			new PhotoUploadThread(this).start();
		} else {
			setResult(RESULT_OK);
			finish();
		}
	}

	/** Gets a frob and opens Flickr's sign-in page for it. */
	final void startWebSignIn() {
		new Thread() {
			@Override
			public void run() {
				try {
					String frob = authInterface.getFrob();
					final String url = authInterface.buildAuthenticationUrl(Permission.WRITE, frob).toString();
					runOnUiThread(new Runnable() {
						public void run() {
							startActivityForResult(new Intent(context, FlickrWebAuthentication.class).putExtra("query", url), AUTH_REQUEST);
						}
					});
				} catch (Exception e) {
					fail(e);
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != AUTH_REQUEST) {
			return;
		}
		if (resultCode != RESULT_OK || data == null) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		// flickr://success?frob=<frob>: the frob is traded for the token, which is stored.
		new Thread() {
			@Override
			public void run() {
				try {
					String url = data.getStringExtra("url");
					auth = authInterface.getToken(url.substring(url.indexOf("=") + 1));
					getSharedPreferences("flickrPrefs", 0).edit().putString("token", auth.getToken())
							.putString("nsid", auth.getUser().getId()).commit();
					runOnUiThread(new Runnable() {
						public void run() {
							onAuthorized();
						}
					});
				} catch (Exception e) {
					fail(e);
				}
			}
		}.start();
	}

	private void fail(Exception e) {
		Logger.error(LOG_TAG, "sign-in failed", e);
		ToastUtils.showToast(this, R.string.flickr_status_error);
		finish();
	}

	private void setStatus(int text) {
		((TextView) findViewById(R.id.flickr_status_text)).setText(text);
	}
}
