/*
 * Drives FlickrOAuthActivity and FlickrWebAuthentication under Robolectric against the Flickr host
 * that StubServer serves. The "auth" method shows a question dialog. Accepting it starts the web
 * screen for a result, and that result is handed back by hand so the activity can store the
 * member's nsid and token. The "post" method uploads at once when signIn has already stored a
 * token. The last test reaches FlickrSessionCheck and FlickrUploadRemote by reflection and checks
 * that both fail before signIn and succeed after it, on the same instances.
 */
package com.taldetor.android.flickr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.aetrion.flickr.photos.PhotoList;

import java.util.ArrayList;
import java.util.List;

import garteto.util.SessionListener;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.FlickrHost;

/** Flickr sign-in and upload (FlickrOAuthActivity), and the session check and upload of the background uploader. */
public class FlickrAccountTest extends FlickrTestBase {

	/**
	 * The "method" extra picks the flow: "auth" signs in, "post" uploads, and uploadAPhoto adds
	 * the file's "path" extra for it.
	 */
	Intent screen(String method) {
		// as GalleryUploadPostToActivity.startFlickrAuth starts it
		return new Intent(context, FlickrOAuthActivity.class).putExtra("fApiKey", key).putExtra("fApiSecret", secret)
				.putExtra("method", method);
	}

	@Test
	public void signInFromThePostToList() throws Exception {
		// setup() runs the activity through create, start and resume; nothing is stored in
		// "flickrPrefs" yet, so it asks before signing in.
		final FlickrOAuthActivity activity = Robolectric.buildActivity(FlickrOAuthActivity.class, screen("auth")).setup().get();
		// no stored token: the user is asked first
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		// getNextStartedActivityForResult consumes the recorded request; the same intent is passed
		// to receiveResult below so Robolectric can match the request it answers.
		Intent page = shadowOf(activity).getNextStartedActivityForResult().intent;

		FlickrWebAuthentication web = Robolectric.buildActivity(FlickrWebAuthentication.class, page).setup().get();
		WebView view = (WebView) web.findViewById(R.id.webView);
		String url = shadowOf(view).getLastLoadedUrl();
		// The pattern accepts the mobile auth URL with or without an explicit ":80".
		assertTrue(url, url.matches("http://m\\.flickr\\.com(:80)?/services/auth/.*"));
		assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, openSignInPage(url)));
		assertTrue(web.isFinishing());

		// Passing the web screen's result code and intent back is what makes the activity trade
		// the frob for a token.
		shadowOf(activity).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		// The token exchange does not complete before the next line, so the test polls until the
		// activity finishes.
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(FlickrHost.NSID, context.getSharedPreferences("flickrPrefs", 0).getString("nsid", null));
		// A fresh FlickrSessionCheck reads the stored token and must resolve it to the same
		// member.
		assertEquals(FlickrHost.NSID, new FlickrSessionCheck(context, key, secret).getAuth().getUser().getId());
	}

	@Test
	public void answeringNoCancels() throws Exception {
		final FlickrOAuthActivity activity = Robolectric.buildActivity(FlickrOAuthActivity.class, screen("auth")).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// The negative button finishes the activity with RESULT_CANCELED without ever starting the
		// web screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void uploadAPhoto() throws Exception {
		// With a token stored first, "post" uploads straight away and shows no dialog.
		signIn();
		final FlickrOAuthActivity activity = Robolectric.buildActivity(FlickrOAuthActivity.class,
				screen("post").putExtra("path", photo.getPath())).setup().get();
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(context.getString(R.string.flickr_upload_done), ShadowToast.getTextOfLatestToast());
		PhotoList photos = ownPhotos();
		assertEquals(1, photos.size());
		// The expected title is the order_header string followed by ".com".
		assertEquals(context.getString(R.string.order_header) + ".com", ((com.aetrion.flickr.photos.Photo) photos.get(0)).getTitle());
	}

	/** As UploaderJob's share calls them, by name: the session check, then the upload when it holds. */
	@Test
	public void backgroundSessionCheckAndUpload() throws Exception {
		// Records the listener callbacks in order, so the final assertion checks both which ones
		// fired and their sequence.
		final List<String> said = new ArrayList<String>();
		SessionListener listener = new SessionListener() {
			public void onSessionValid() {
				said.add("valid");
			}

			public void onSessionInvalid() {
				said.add("invalid");
			}
		};
		// getDeclaredMethod only finds members declared on the named class itself, so each of
		// these methods must stay declared there rather than inherited.
		Class<?> check = Class.forName("com.taldetor.android.flickr.FlickrSessionCheck");
		Object session = check.getDeclaredConstructor(Context.class, String.class, String.class).newInstance(context, key, secret);
		check.getDeclaredMethod("setFlickrSessionListener", SessionListener.class).invoke(session, listener);
		Class<?> upload = Class.forName("com.taldetor.android.flickr.FlickrUploadRemote");
		Object remote = upload.getDeclaredConstructor(Context.class, String.class, String.class, String.class)
				.newInstance(context, key, secret, photo.getPath());

		// No token is stored yet, so the check reports "invalid" and the upload answers false.
		check.getDeclaredMethod("checkFlickrSession").invoke(session);
		assertFalse((Boolean) upload.getDeclaredMethod("doFlickrUpload").invoke(remote));

		// The session and remote objects were built before signIn, so the test expects each of
		// them to read the token at call time, not at construction.
		signIn();
		check.getDeclaredMethod("checkFlickrSession").invoke(session);
		assertTrue((Boolean) upload.getDeclaredMethod("doFlickrUpload").invoke(remote));
		assertEquals(List.of("invalid", "valid"), said);
		// Only the second upload reached the server, which leaves exactly one photo.
		assertEquals(1, ownPhotos().size());
	}
}
