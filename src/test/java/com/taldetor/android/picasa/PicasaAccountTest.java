/*
 * Robolectric tests for the Picasa account features, run against StubServer. Before each test the
 * server is started and reset, and the PicasaPref preferences are cleared. shareInBackground
 * chains a session check to PicasaUploadRemote, as the background uploader does. The tests cover
 * sign-in from the post-to list, backing out of it, picking a photo from an album, and the
 * launcher's FolderPanel picker, which signs in, lists albums and opens a preview. Sign-ins pass
 * through PicasaTestSupport.signInPage, which follows the authorization URL to the callback that
 * the app's WebViewClient then handles.
 */
package com.taldetor.android.picasa;

import static com.taldetor.android.TestSupport.await;
import static com.taldetor.android.picasa.PicasaTestSupport.context;
import static com.taldetor.android.picasa.PicasaTestSupport.page;
import static com.taldetor.android.picasa.PicasaTestSupport.signIn;
import static com.taldetor.android.picasa.PicasaTestSupport.signInPage;
import static com.taldetor.android.picasa.PicasaTestSupport.tapPhoto;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.taldetor.android.R;
import com.taldetor.android.picsin.activity.FolderPanel;

import java.util.ArrayList;

import garteto.model.PicasaAlbum;
import garteto.picasa.PicasaUserFragment;
import garteto.util.SessionListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import stubserver.StubServer;

/** Sign-in, the user's albums and their photos, and the background share after an upload. */
@RunWith(RobolectricTestRunner.class)
public class PicasaAccountTest {

	/**
	 * The picture each background share uploads. Photos picked later must carry the same /s0/
	 * segment.
	 */
	static final String IMAGE = "http://picasaweb.google.com/image/1/s0/Beach_at_dawn.jpg";

	@Before
	public void setUp() {
		StubServer.start();
		StubServer.reset();
		// Clearing PicasaPref drops any stored credentialsToken, so every test starts signed out.
		context().getSharedPreferences("PicasaPref", 0).edit().clear().commit();
	}

	/** The background uploader's calls: the session check, then the upload into the app's album. */
	static boolean shareInBackground() {
		// A one-element array lets the anonymous listener record the result, which a plain local
		// could not.
		final boolean[] uploaded = new boolean[1];
		PicasaSessionCheck check = new PicasaSessionCheck(context());
		check.setPicasaSessionListener(new SessionListener() {
			public void onSessionValid() {
				uploaded[0] = new PicasaUploadRemote(context(), IMAGE).doPicasaUpload();
			}

			public void onSessionInvalid() {
			}
		});
		check.checkPicasaSession();
		// The result is read as soon as checkPicasaSession returns, so a listener called later
		// would leave it false.
		return uploaded[0];
	}

	@Test
	public void sessionCheckAndUploadFillThePrivateAppAlbum() throws Exception {
		// While signed out, the session is invalid and nothing is uploaded.
		assertTrue(!shareInBackground());
		signIn();
		assertTrue(shareInBackground());
		assertTrue(shareInBackground());
		ArrayList<PicasaAlbum> albums = PicasaUserFragment.fetchAlbums();
		// Two successful shares still leave one album: later uploads reuse the app's album rather
		// than adding one.
		assertEquals(1, albums.size());
		assertEquals("Picsin.com", albums.get(0).name);
		assertEquals("private", albums.get(0).access);
	}

	@Test
	public void postToListSignInStoresTheTokenAndReturnsOk() throws Exception {
		// The "auth" method makes the screen start the web sign-in for a result.
		Activity activity = Robolectric.buildActivity(PicasaAuthAndAlbumsActivity.class,
				new Intent(context(), PicasaAuthAndAlbumsActivity.class).putExtra("method", "auth")).setup().get();
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(PicasaWebAuthentication.class.getName(), started.intent.getComponent().getClassName());

		Activity web = Robolectric.buildActivity(PicasaWebAuthentication.class, started.intent).setup().get();
		WebView page = web.findViewById(R.id.picasa_webview);
		// Feeds the redirect Location to the WebViewClient as the WebView would on navigating.
		// True means the client took the callback and finished with RESULT_OK.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, signInPage(started.intent.getStringExtra("query"))));
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());

		// Hands the sign-in result back, as Android would, so the account screen can store the
		// token and finish.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(web).getResultIntent());
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNotNull(context().getSharedPreferences("PicasaPref", 0).getString("credentialsToken", null));
	}

	@Test
	public void backOnTheSignInPageReturnsCanceled() throws Exception {
		Activity activity = Robolectric.buildActivity(PicasaAuthAndAlbumsActivity.class,
				new Intent(context(), PicasaAuthAndAlbumsActivity.class).putExtra("method", "auth")).setup().get();
		await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		Activity web = Robolectric.buildActivity(PicasaWebAuthentication.class, started.intent).setup().get();
		web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Passes on whatever the sign-in page set after Back, which must come out as cancelled.
		shadowOf(activity).receiveResult(started.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void albumsScreenOpensAnAlbumAndReturnsThePickedPhoto() throws Exception {
		signIn();
		// Sign-in plus one share leaves exactly one album holding one photo.
		assertTrue(shareInBackground());
		// Started without the "auth" method, the screen lists the albums.
		Activity activity = Robolectric.buildActivity(PicasaAuthAndAlbumsActivity.class).setup().get();
		ListView albums = activity.findViewById(R.id.picasa_albums_list);
		await(() -> albums.getCount() == 1);
		albums.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("Picsin.com", started.intent.getStringExtra("albumTitle"));

		Activity photos = Robolectric.buildActivity(PicasaAlbumPhotosActivity.class, started.intent).setup().get();
		WebView grid = photos.findViewById(R.id.picasa_album_photos_web_view);
		// The grid's HTML uses /s144/ image URLs, while the returned path carries /s0/.
		await(() -> page(grid).contains("/s144/"));
		tapPhoto(grid, 0);
		assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());

		// The albums screen forwards the photo's result and finishes with the picked path.
		shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(photos).getResultIntent());
		assertTrue(activity.isFinishing());
		assertTrue(shadowOf(activity).getResultIntent().getStringExtra("path").contains("/s0/"));
	}

	@Test
	public void launcherPickerSignsInShowsTheAlbumsAndPreviewsAnAlbumPhoto() throws Exception {
		signIn();
		assertTrue(shareInBackground());
		// Clearing the preferences after the upload makes the launcher sign in again through its
		// own OAuth fragment.
		context().getSharedPreferences("PicasaPref", 0).edit().clear().commit();

		FolderPanel activity = Robolectric.buildActivity(FolderPanel.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		activity.findViewById(R.id.c_picassaBtn).performClick();
		// Idles the main looper so the click's fragment transaction runs before the fragment is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		activity.getSupportFragmentManager().findFragmentById(R.id.photo_picker_container).getView()
				.findViewById(R.id.search_relativelayout).performClick();
		await(() -> activity.getSupportFragmentManager().findFragmentByTag("picasa_oauth_fragment_tag") != null);
		// The sign-in WebView is the first child of the OAuth fragment's view.
		WebView signInView = (WebView) ((ViewGroup) activity.getSupportFragmentManager().findFragmentByTag("picasa_oauth_fragment_tag").getView()).getChildAt(0);
		// The authorize URL is the last one the sign-in WebView loaded.
		String callback = signInPage(shadowOf(signInView).getLastLoadedUrl());
		assertTrue(shadowOf(signInView).getWebViewClient().shouldOverrideUrlLoading(signInView, callback));

		await(() -> activity.getSupportFragmentManager().findFragmentByTag("picasa_user_fragment_tag") != null
				&& ((ListView) activity.getSupportFragmentManager().findFragmentByTag("picasa_user_fragment_tag").getView()
						.findViewById(R.id.picasa_albums_list)).getCount() == 1);
		assertNotNull(context().getSharedPreferences("PicasaPref", 0).getString("credentialsToken", null));
		Fragment user = activity.getSupportFragmentManager().findFragmentByTag("picasa_user_fragment_tag");
		((ListView) user.getView().findViewById(R.id.picasa_albums_list)).performItemClick(null, 0, 0);

		await(() -> activity.getSupportFragmentManager().findFragmentByTag("picasa_album_photos_fragment_tag") != null
				&& page((WebView) activity.getSupportFragmentManager().findFragmentByTag("picasa_album_photos_fragment_tag")
						.getView().findViewById(R.id.picasa_album_photos_web_view)).contains("/s144/"));
		tapPhoto(activity.getSupportFragmentManager().findFragmentByTag("picasa_album_photos_fragment_tag").getView()
				.findViewById(R.id.picasa_album_photos_web_view), 0);
		Intent preview = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The preview carries the photo list and the selected index. A missing index defaults to
		// -1 and fails the lookup.
		assertTrue(preview.getStringArrayExtra("items")[preview.getIntExtra("selected", -1)].contains("/s0/"));
	}
}
