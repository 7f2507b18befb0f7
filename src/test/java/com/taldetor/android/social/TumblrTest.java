package com.taldetor.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.taldetor.android.R;
import com.taldetor.android.tumblr.TumblrOAuthActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import stubserver.ShadowSchemeRegistryFactory;

/** Tumblr: sign-in with the form and a photo post, and an invalid e-mail refused. */
@Config(shadows = ShadowSchemeRegistryFactory.class)
public class TumblrTest extends SocialTest {

	/**
	 * A path relative to the working directory, so the tests must run from the module root.
	 */
	static final File PHOTO = new File("src/main/res/drawable/thumb_folder.png");

	Activity open() {
		return Robolectric.buildActivity(TumblrOAuthActivity.class, intent(TumblrOAuthActivity.class)
				.putExtra("path", PHOTO.getAbsolutePath())).setup().get();
	}

	void submit(Activity screen, String email, String password) {
		((EditText) screen.findViewById(R.id.tumblr_email_edit)).setText(email);
		((EditText) screen.findViewById(R.id.tumblr_password_edit)).setText(password);
		screen.findViewById(R.id.tumblr_auth_button).performClick();
	}

	static String dashboard(String email, String password) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("https://www.tumblr.com/api/dashboard").openConnection();
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		// setDoOutput makes this a POST; the body is a form with the e-mail URL-encoded.
		out.write(("email=" + URLEncoder.encode(email, "UTF-8") + "&password=" + password).getBytes());
		out.close();
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void signInAndPostThePhoto() throws Exception {
		Activity screen = open();
		submit(screen, "ann@tumblr.example", "secret1");
		// The screen finishes once the post has gone through.
		await(screen::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertEquals("ann@tumblr.example", screen.getSharedPreferences("TumblrPrefs", 0).getString("user_email", null));
		String posts = dashboard("ann@tumblr.example", "secret1");
		// The dashboard entry records the uploaded byte count, which must match the file's length.
		assertTrue(posts, posts.contains("type='photo' photo-bytes='" + PHOTO.length() + "'"));
		assertTrue(posts, posts.contains("Photo Studio"));
	}

	@Test
	public void invalidEmailIsRefused() throws Exception {
		Activity screen = open();
		submit(screen, "ann.example.com", "secret1");
		// Validation reports through a toast, so the test waits for one to appear.
		await(() -> ShadowToast.getTextOfLatestToast() != null);

		assertEquals(screen.getString(R.string.msg_invalid_email), ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// Nothing is stored for a refused address.
		assertFalse(screen.getSharedPreferences("TumblrPrefs", 0).contains("user_email"));
	}
}
