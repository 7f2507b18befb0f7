/*
 * Posts one image file, named by the "path" intent extra, as a photo to Tumblr using an email and
 * password kept in shared preferences. When both credentials are saved, onCreate uploads at once
 * on a PostImageThread. Otherwise it shows the auth form, whose submit handler checks the entered
 * credentials on a LoginThread, saves them on success and then uploads. An upload ends with
 * RESULT_OK after an HTTP 201 reply, or with RESULT_CANCELED and an "errorMessage" extra on
 * failure. Validation failures only toast and leave the form open for another try.
 */
package com.taldetor.android.tumblr;

import android.view.View;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.taldetor.android.Logger;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;

import garteto.util.ToastUtils;
import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class TumblrOAuthActivity extends Activity {
	private static final String TAG; // Logger tag

	private final String pathKey = "path"; // Intent extra - image file path
	private final String errorKey = "errorMessage"; // Intent extra - error
													// message
	private final String emailKey = "user_email"; // Shared preferences key -
													// e-mail
	private final String passwordKey = "user_password"; // Shared preferences
														// key - password
	private final String prefsName = "TumblrPrefs"; // Shared preferences file name
	/**
	 * Opened in onCreate before any credential check; all credential and option lookups go through
	 * it.
	 */
	private SharedPreferences sharedPreferences = null; // Shared preferences

	/**
	 * Created in onCreate whenever the path extra is present. Both the login and upload paths use
	 * it, swapping its message between them.
	 */
	ProgressDialog progressDialog = null; // Progress dialog
	/**
	 * Null until onCreate reads the required path extra.
	 */
	String imagePath = null; // Image file path

	/**
	 * onCreate replaces this initial value with one that inserts a getString result. Either form
	 * is sent as the HTML caption part.
	 */
	String caption = "Taken with <a target='_blank' href='https://market.android.com/details?id=com.example.pics&feature=top-free'> ExamplePics Photo Studio.</a>";

	static {
		// The class's simple name plus " - ", giving "TumblrOAuthActivity - ".
		TAG = (new StringBuilder(String.valueOf(TumblrOAuthActivity.class.getSimpleName()))).append(" - ").toString();
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(1);
		getWindow().setFlags(1024, 1024);

		sharedPreferences = getSharedPreferences(prefsName, 0);

		setContentView(2130903190);
		caption = (new StringBuilder(
				"Taken with <a target='_blank' href='https://market.android.com/details?id=com.example.pics&feature=top-free'>"))
				.append(getString(2131230720)).append(".com Photo Studio.</a>").toString();

		final Intent intent = getIntent();
		// A missing path extra fails hard: the IllegalStateException is thrown before the try
		// block, so it escapes onCreate.
		if (!intent.hasExtra(pathKey)) {
			throw new IllegalStateException();
		} else {
			imagePath = intent.getStringExtra(pathKey);
			Logger.debug(TAG, new Object[] { (new StringBuilder("onCreate() - path: ")).append(imagePath).toString() });

			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(2131231069));
			progressDialog.setCancelable(true);
			// Cancelable by the user; what a cancel does is up to ProgressCancelListener.
			progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		}
		try {
			// With both credentials saved, authenticate is skipped. The write request carries the
			// credentials, and its status alone decides success.
			if (hasSavedCredentials()) {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					dismissAuthDialog();
					// Offline with saved credentials, the activity finishes with an error string
					// instead of uploading.
					finishWithError(getString(2131231413));
				} else {
					Logger.debug(TAG, new Object[] { "user is authenticated: doing postImage()..." });
					// The upload message replaces the one set above before the dialog is shown.
					progressDialog.setMessage(getString(2131231389));
					DialogUtils.showDialog(this, progressDialog);
					(new PostImageThread(this)).start();
				}
			} else {
				Logger.debug(TAG, new Object[] { "user is not authenticated: calling doOAuth()..." });
				// With no saved credentials, the form is revealed and nothing more happens until
				// its button is clicked.
				showAuthForm();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			finishWithError(exception.getMessage());
		}
		return;
	}

	/**
	 * Makes the form layout visible and binds its button to AuthClickListener. The form's two
	 * EditTexts are the ones LoginThread reads.
	 */
	private void showAuthForm() {
		((RelativeLayout) findViewById(2131493694)).setVisibility(View.VISIBLE);
		((Button) findViewById(2131493702)).setOnClickListener(new AuthClickListener(this));
	}

	// Lets the login thread reach the private credential check
	static void callSubmitCredentials(TumblrOAuthActivity activity, EditText edittext, EditText edittext1) {
		activity.submitCredentials(edittext, edittext1);
	}

	/**
	 * Runs on the LoginThread. It validates the email, then the password, then authenticates,
	 * saves and uploads. Each validation or authentication failure dismisses the progress dialog
	 * and toasts, leaving the form open.
	 */
	private void submitCredentials(EditText edittext, EditText edittext1) {
		try {
			String s = edittext.getText().toString();
			if ("".equals(s)) {
				DialogUtils.dismissDialog(this, progressDialog);
				ToastUtils.showToast(this, getString(2131231402));
			} else {
				if (s.length() < 5 || s.indexOf("@") < 0 || s.indexOf(".") < 0) {
					DialogUtils.dismissDialog(this, progressDialog);
					ToastUtils.showToast(this, getString(2131231103));
				} else {
					String s1 = edittext1.getText().toString();
					// The password is rejected only when it is blank after trimming, but the
					// untrimmed s1 is what gets sent and saved.
					if ("".equals(s1.trim())) {
						DialogUtils.dismissDialog(this, progressDialog);
						ToastUtils.showToast(this, getString(2131231101));
					} else {
						// authenticate can throw a RuntimeException on I/O failure; the outer
						// catch turns that into finishWithError with the exception's message.
						if (authenticate(s, s1)) {
							// This must come before postImage, because createBaseEntity reads the
							// credentials back from preferences. It also lets hasSavedCredentials
							// skip the form next time.
							saveCredentials(s, s1);
							DialogUtils.dismissDialog(this, progressDialog);
							progressDialog.setMessage(getString(2131231389));
							DialogUtils.showDialog(this, progressDialog);
							// Uploads on this same LoginThread. postImage ends the activity on
							// both success and failure.
							postImage(imagePath, caption, new Bundle());
						} else {
							// A non-200 reply or a ClientProtocolException from authenticate lands
							// here.
							DialogUtils.dismissDialog(this, progressDialog);
							ToastUtils.showToast(this, 2131231392);
						}
					}
				}
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			finishWithError(e1.getMessage());
		}
	}

	/**
	 * POSTs the email and password, form-encoded, and returns true only for status 200. A
	 * ClientProtocolException or any other non-I/O exception returns false, while an IOException
	 * is rethrown as a RuntimeException carrying a fixed error string. The finally block shuts the
	 * connection manager down on every path, including the early return.
	 */
	public boolean authenticate(String s, String s1) {
		HttpClient httpclient;
		HttpPost httppost;
		httpclient = new DefaultHttpClient();
		httppost = new HttpPost("https://www.tumblr.com/api/authenticate");
		try {
			ArrayList arraylist = new ArrayList(2);
			arraylist.add(new BasicNameValuePair("email", s));
			arraylist.add(new BasicNameValuePair("password", s1));
			httppost.setEntity(new UrlEncodedFormEntity(arraylist));
			return httpclient.execute(httppost).getStatusLine().getStatusCode() == 200;
		} catch (ClientProtocolException e) {
			Logger.debug(TAG, "client protocol exception", e);
		} catch (IOException e) {
			Logger.debug(TAG, "io exception", e);
			throw new RuntimeException(getString(2131231413), e);
		} catch (Exception e1) {
			e1.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return false;
	}

	/**
	 * Builds the multipart body from the credentials, the generator, the bundle options, the type,
	 * the caption, the image file and a link, then posts it. It finishes the activity on every
	 * return path shown.
	 */
	public void postImage(String imagePath, String caption, Bundle bundle) {
		MultipartEntity postEntity = buildPostEntity(bundle);
		try {
			postEntity.addPart("type", new StringBody("photo", Charset.forName("UTF-8")));
			// A null caption simply omits the part.
			if (caption != null)
				postEntity.addPart("caption", new StringBody(caption, Charset.forName("UTF-8")));
			File file = new File(imagePath);
			postEntity.addPart("data", new FileBody(file));
			postEntity.addPart("link", new StringBody("pics.example", Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e1) {
			Logger.debug(TAG, new Object[] { e1.getMessage() });
			finishWithError(e1.getMessage());
			return;
		}
		// executePost returns null on a protocol or I/O failure. The NullPointerException catch
		// below maps that null to a fixed error string.
		HttpResponse tumblrResponse = executePost(postEntity);

		try {
			// Only 201 counts as a created post. Any other status, including 200, ends the
			// activity with its reason phrase as the error.
			if (tumblrResponse.getStatusLine().getStatusCode() == 201) {
				Logger.debug(TAG, new Object[] { "Image Posted successfully." });
				DialogUtils.dismissDialog(this, progressDialog);
				setResult(Activity.RESULT_OK);
				finish();
			} else {
				Logger.debug(TAG, new Object[] { "Image upload failed. Finishing with errorMessage.." });
				finishWithError(tumblrResponse.getStatusLine().getReasonPhrase());
			}
		} catch (NullPointerException e) {
			Logger.debug(TAG, new Object[] { "postEntity : Response was null" });
			finishWithError(getString(2131231413));
		}
		return;
	}

	/**
	 * Starts from the credential and generator parts, then adds optional parts. For
	 * send-to-twitter and private, an explicit bundle key wins over the matching boolean
	 * preference, which adds "1". Group, format and tags come only from the bundle. A null bundle
	 * adds nothing, not even the preference fallbacks.
	 */
	public MultipartEntity buildPostEntity(Bundle bundle) {
		MultipartEntity entity = createBaseEntity(Boolean.valueOf(false));
		try {
			if (bundle != null) {
				if (bundle.containsKey("send-to-twitter")) {
					entity.addPart("send-to-twitter", new StringBody(bundle.getString("send-to-twitter"), Charset.forName("UTF-8")));
					Logger.debug(TAG,
							new Object[] { (new StringBuilder("send-to-twitter: ")).append(bundle
									.getString("send-to-twitter")).toString() });
				} else if (sharedPreferences.getBoolean("twitter", false))
					entity.addPart("send-to-twitter", new StringBody("1", Charset.forName("UTF-8")));
				if (bundle.containsKey("group")) {
					// For example, group "myblog" is sent as "myblog.tumblr.com".
					entity.addPart("group",
							new StringBody((new StringBuilder(String.valueOf(bundle.getString("group"))))
									.append(".tumblr.com").toString(), Charset.forName("UTF-8")));
					Logger.debug(TAG, new Object[] { (new StringBuilder("group: ")).append(bundle.getString("group"))
							.toString() });
				}
				if (bundle.containsKey("private")) {
					entity.addPart("private", new StringBody(bundle.getString("private"), Charset.forName("UTF-8")));
					Logger.debug(TAG, new Object[] { (new StringBuilder("private: ")).append(bundle.getString("private"))
							.toString() });
				} else if (sharedPreferences.getBoolean("private", false)) {
					entity.addPart("private", new StringBody("1", Charset.forName("UTF-8")));
				}
				if (bundle.containsKey("format")) {
					// Lower-cased, so "HTML" is sent as "html".
					entity.addPart("format", new StringBody(bundle.getString("format").toLowerCase(), Charset.forName("UTF-8")));
					Logger.debug(
							TAG,
							new Object[] { (new StringBuilder("format: ")).append(
									bundle.getString("format").toLowerCase()).toString() });
				}
				if (bundle.containsKey("tags")) {
					entity.addPart("tags", new StringBody(bundle.getString("tags"), Charset.forName("UTF-8")));
					Logger.debug(TAG,
							new Object[] { (new StringBuilder("tags: ")).append(bundle.getString("tags")).toString() });
				}
			}
		} catch (UnsupportedEncodingException exception) {
			Logger.error(new Object[] { TAG,
					(new StringBuilder("unsupported encoding: ")).append(exception.getMessage()).toString() });
			finishWithError(exception.getMessage());
		}
		return entity;
	}

	/**
	 * Returns the response, or null after logging a protocol or I/O error. The finally block shuts
	 * the connection manager down before the response reaches postImage, which reads only its
	 * status line.
	 */
	private HttpResponse executePost(MultipartEntity entity) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://www.tumblr.com/api/write");
		try {
			post.setEntity(entity);
			HttpResponse response = httpclient.execute(post);
			return response;
		} catch (ClientProtocolException e) {
			Logger.error(TAG, "client proto exception!", e);
		} catch (IOException e1) {
			Logger.error(TAG, "io exception", e1);
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * Adds the email and password read back from preferences, plus a generator link, so the
	 * credentials must already be saved. An encoding failure is only logged, and the entity is
	 * returned with whatever parts were added before it.
	 */
	private MultipartEntity createBaseEntity(Boolean flag) {
		MultipartEntity entity = new MultipartEntity();
		try {
			entity.addPart("email", new StringBody(sharedPreferences.getString(emailKey, null), Charset.forName("UTF-8")));
			entity.addPart("password", new StringBody(sharedPreferences.getString(passwordKey, null), Charset.forName("UTF-8")));
			entity.addPart("generator",
					new StringBody((new StringBuilder("<a href='pics.example'>")).append(getString(2131230720))
							.append(" Photo Studio</a>").toString(), Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			Logger.error(new Object[] { TAG, e.getMessage() });
		}
		return entity;
	}

	/**
	 * Both keys must be present. A stored empty string would still count, though submitCredentials
	 * saves only non-empty values.
	 */
	private boolean hasSavedCredentials() {
		return sharedPreferences.getString(emailKey, null) != null
				&& sharedPreferences.getString(passwordKey, null) != null;
	}

	/**
	 * commit writes synchronously; it runs on the LoginThread through submitCredentials.
	 */
	private void saveCredentials(String s, String s1) {
		android.content.SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(emailKey, s);
		editor.putString(passwordKey, s1);
		editor.commit();
	}

	/**
	 * Posts DismissAuthRunnable to the UI thread, so callers may be on LoginThread or the UI
	 * thread alike.
	 */
	final void dismissAuthDialog() {
		runOnUiThread(new DismissAuthRunnable(this));
	}

	// Lets the click listener reach the private error exit
	static void callFinishWithError(TumblrOAuthActivity activity, String s) {
		activity.finishWithError(s);
	}

	/**
	 * The common failure exit: it dismisses the progress dialog, returns RESULT_CANCELED with the
	 * message under the errorMessage extra, and finishes. The message can be null, for example
	 * from an exception that has none.
	 */
	private void finishWithError(String s) {
		DialogUtils.dismissDialog(this, progressDialog);
		Intent intent = new Intent();
		intent.putExtra(errorKey, s);
		setResult(Activity.RESULT_CANCELED, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 finishes with result code 1, which is distinct from RESULT_OK and
		// RESULT_CANCELED. Every key, including 4, still goes to the superclass afterward.
		if (i == 4) {
			Logger.debug(TAG, new Object[] { "Finishing ..." });
			setResult(1);
			finish();
		}
		return super.onKeyDown(i, keyevent);
	}
}
