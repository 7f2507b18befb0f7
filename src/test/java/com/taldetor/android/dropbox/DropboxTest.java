/*
 * Tests the Dropbox screens and background classes against StubServer, which is started and reset
 * before each test. seed signs in to Ann's account through DropboxApi, uploads one file and keeps
 * the token pair. storeToken writes that pair to the "prefs" shared preferences that the screens
 * and upload classes use. Screens are built with intent(), which carries the consumer pair, a
 * method of auth, get or post, and the cache directory. tap waits for a one-row listing before
 * tapping, and metadataBytes reads a file back to check an upload.
 */
package com.taldetor.android.dropbox;

import static com.taldetor.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.taldetor.android.R;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;
import garteto.util.SessionListener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubserver.StubServer;

/** Dropbox: sign-in, browse and pick (activity and fragment), post, and the background share. */
@RunWith(RobolectricTestRunner.class)
public class DropboxTest {

	/**
	 * Ann's credentials, used by both the sign-in form and seed.
	 */
	static final String EMAIL = "ann@example.com", PASSWORD = "secret1";
	final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Raw bytes of a project drawable, used as upload content and compared by length.
	 */
	byte[] photo;
	/**
	 * The access key and secret, which must be set by seed or by the test itself before storeToken
	 * reads them.
	 */
	String[] token;

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		StubServer.reset();
		photo = Files.readAllBytes(new File("src/main/res/drawable/thumb_folder.png").toPath());
	}

	/** Puts a file into Ann's Dropbox through the Dropbox API and keeps her token pair. */
	void seed(String folder, String name, byte[] data) throws Exception {
		DropboxApi api = new DropboxApi();
		// The consumer pair is set by hand on the config. login then fills accessKey and
		// accessSecret, which are copied out.
		DropboxConfig config = api.getConfig(null, false);
		config.consumerKey = "key";
		config.consumerSecret = "secret";
		api.login(config, EMAIL, PASSWORD);
		token = new String[] {config.accessKey, config.accessSecret};
		// A fresh temporary directory lets the uploaded file carry exactly the given name.
		File file = new File(Files.createTempDirectory("seed").toFile(), name);
		Files.write(file.toPath(), data);
		// Any putFile result other than 1 stops the test here.
		assertEquals(1, api.putFile("dropbox", folder, file));
	}

	void storeToken() {
		// commit() writes synchronously, so a screen built next already sees the pair.
		context.getSharedPreferences("prefs", 0).edit().putString("ACCESS_KEY", token[0]).putString("ACCESS_SECRET", token[1]).commit();
	}

	static Intent intent(Class<?> screen, String method) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("dropboxConsumerKey", "key")
				.putExtra("dropboxConsumerSecret", "secret").putExtra("dropboxMethod", method)
				.putExtra("dropboxCacheDir", RuntimeEnvironment.getApplication().getCacheDir().getPath());
	}

	/** Taps the row of the list whose entry has this name, once it is shown. */
	static void tap(ListView list, String name) throws InterruptedException {
		// Waits for a single row with that name. A listing with two entries never matches, so
		// every folder tapped must hold one shown entry.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1
				&& name.equals(((garteto.dropbox.DropboxEntry) list.getAdapter().getItem(0)).getFileName()));
		list.getAdapter().getView(0, null, list).performClick();
	}

	@Test
	public void signInStoresTheTokenAndReturnsOk() throws Exception {
		DropBoxOAuthMainActivity activity = Robolectric.buildActivity(DropBoxOAuthMainActivity.class,
				intent(DropBoxOAuthMainActivity.class, "dropboxMethodAuth")).setup().get();
		// The auth method shows the login form first.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.login_screen).getVisibility());
		((EditText) activity.findViewById(R.id.loginEmail)).setText("ann@example");
		((EditText) activity.findViewById(R.id.loginPassword)).setText(PASSWORD);
		activity.findViewById(R.id.login).performClick();
		// The form itself refuses "ann@example", and the toast is already there when the click
		// returns.
		assertEquals(activity.getString(R.string.error_msg_invalid_email), ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.loginEmail)).setText(EMAIL);
		activity.findViewById(R.id.login).performClick();
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNotNull(context.getSharedPreferences("prefs", 0).getString("ACCESS_KEY", null));
	}

	@Test
	public void pickDownloadsTheFileIntoTheCache() throws Exception {
		seed("/Photos", "beach.png", photo);
		// The root also holds notes.txt, yet tap expects a single "Photos" row, so the get listing
		// must leave that file out.
		seed("/", "notes.txt", new byte[] {1});
		storeToken();
		DropBoxOAuthMainActivity activity = Robolectric.buildActivity(DropBoxOAuthMainActivity.class,
				intent(DropBoxOAuthMainActivity.class, "dropboxMethodGet")).setup().get();
		tap(activity.fileListView, "Photos");
		ImageView icon = (ImageView) activity.fileListView.getAdapter().getView(0, null, null).findViewById(R.id.thumb);
		// The row's thumb must have been created from R.drawable.thumb_folder.
		assertEquals(R.drawable.thumb_folder, shadowOf(icon.getDrawable()).getCreatedFromResId());

		tap(activity.fileListView, "beach.png");
		await(activity::isFinishing);
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// The picked file is downloaded to the path in the result, with the seeded length.
		assertTrue(Files.readAllBytes(new File(result.getStringExtra("path")).toPath()).length == photo.length);
	}

	@Test
	public void fragmentPickReturnsThePath() throws Exception {
		seed("/Photos", "beach.png", photo);
		storeToken();
		DropboxStartActivity activity = Robolectric.buildActivity(DropboxStartActivity.class,
				intent(DropboxStartActivity.class, "dropboxMethodGet")).setup().get();
		// This screen has no list field, so the list is found by id.
		ListView list = (ListView) activity.findViewById(R.id.filelist);
		tap(list, "Photos");
		tap(list, "beach.png");
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(photo.length, new File(shadowOf(activity).getResultIntent().getStringExtra("path")).length());
	}

	@Test
	public void postUploadsIntoTheCurrentFolder() throws Exception {
		seed("/Photos", "beach.png", photo);
		storeToken();
		File local = new File(context.getCacheDir(), "sunset.png");
		Files.write(local.toPath(), photo);
		DropBoxOAuthMainActivity activity = Robolectric.buildActivity(DropBoxOAuthMainActivity.class,
				intent(DropBoxOAuthMainActivity.class, "dropboxMethodPost").putExtra("path", local.getPath())).setup().get();
		tap(activity.fileListView, "Photos");
		// Waits for the current path to follow the tap before posting, so the upload lands in
		// /Photos.
		await(() -> "/Photos".equals(activity.getCurrentPath()));
		activity.findViewById(R.id.post_btn).performClick();
		await(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(photo.length, DropboxTest.metadataBytes("/Photos/sunset.png"));
	}

	/** The size the Dropbox API gives for Ann's file at path. */
	static long metadataBytes(String path) throws Exception {
		DropboxApi api = new DropboxApi();
		DropboxConfig config = api.getConfig(null, false);
		config.consumerKey = "key";
		config.consumerSecret = "secret";
		api.login(config, EMAIL, PASSWORD);
		// Signs in again and downloads the whole file to count its bytes.
		return api.getFile("dropbox", path, null).stream.readAllBytes().length;
	}

	/** Called by name when the background upload ends, as UploaderJob.checkForFileDelete is. */
	public static class Done {
		/**
		 * Static, so the callback reached by class name can set it. A static keeps its value
		 * across tests, so callers reset it to null first.
		 */
		static Context called;

		public void finished(Context context) {
			called = context;
		}
	}

	@Test
	public void sessionCheckThenBackgroundUploadCallsBack() throws Exception {
		seed("/Photos", "beach.png", photo);
		storeToken();
		// An array, so the anonymous listener can set it. It is read right after
		// checkDropBoxSession with no await, so the check must call back before returning.
		boolean[] valid = {false};
		DropBoxSessionCheck check = new DropBoxSessionCheck(context, "key", "secret");
		check.setDropboxSessionListener(new SessionListener() {
			public void onSessionValid() {
				valid[0] = true;
			}

			public void onSessionInvalid() {
			}
		});
		check.checkDropBoxSession();
		assertTrue(valid[0]);

		File local = new File(context.getCacheDir(), "upload.png");
		Files.write(local.toPath(), photo);
		// The "dropbox" entry is removed when the upload ends, whether it succeeds or fails, as
		// the next test checks.
		HashMap<String, Boolean> jobs = new HashMap<String, Boolean>();
		jobs.put("dropbox", true);
		Done.called = null;
		DropboxUploadRemote remote = new DropboxUploadRemote(context, "key", "secret", local.getPath(), jobs);
		// The class and method are passed by name, and finished receives a context when the upload
		// ends.
		remote.doDropboxUpload(Done.class.getName(), "finished");
		await(() -> Done.called != null);
		assertTrue(remote.isSuccess());
		assertFalse(jobs.containsKey("dropbox"));
		assertEquals(photo.length, metadataBytes("/upload.png"));
	}

	@Test
	public void failedListingStillEndsTheUploadJob() throws Exception {
		// An access pair the server never issued, and nothing is seeded, so the listing fails.
		token = new String[] {"unknown", "token"};
		storeToken();
		HashMap<String, Boolean> jobs = new HashMap<String, Boolean>();
		jobs.put("dropbox", true);
		Done.called = null;
		DropboxUploadRemote remote = new DropboxUploadRemote(context, "key", "secret", "/none.png", jobs);
		remote.doDropboxUpload(Done.class.getName(), "finished");
		await(() -> Done.called != null);
		// Even on failure the callback runs, isSuccess is false and the job entry is gone.
		assertFalse(remote.isSuccess());
		assertFalse(jobs.containsKey("dropbox"));
	}
}
