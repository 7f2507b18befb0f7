package com.taldetor.android.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.taldetor.android.R;
import com.taldetor.android.blogger.BloggerOAuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Blogger: Google sign-in, the list of the user's blogs, and a photo posted to one. */
public class BloggerTest extends SocialTest {

	@Test
	public void signInListBlogsAndPostThePhoto() throws Exception {
		Activity screen = Robolectric.buildActivity(BloggerOAuthActivity.class, intent(BloggerOAuthActivity.class)
				.putExtra("path", "http://gallery.example/photos/sunset.jpg")).setup().get();
		// awaitStarted waits for the sign-in request; approve runs it and returns its result to
		// this screen.
		approve(screen, awaitStarted(screen), R.id.web_view);
		final ListView blogs = (ListView) screen.findViewById(R.id.blogList);
		await(() -> blogs.getAdapter() != null);
		assertEquals(1, blogs.getAdapter().getCount());
		// The token is saved by sign-in itself, before any post is made.
		assertTrue(screen.getSharedPreferences("BloggerPrefs", 0).contains("credentialsToken"));

		shadowOf(blogs).performItemClick(0);
		// Tapping a blog posts the photo; the screen finishes once the post is done.
		await(screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		String posts = read("https://www.blogger.com/feeds/1001/posts/default");
		assertTrue(posts, posts.contains("url=\"http://gallery.example/photos/sunset.jpg\""));
	}

	@Test
	public void aRevokedStoredTokenClosesTheScreenAndIsForgotten() throws Exception {
		// commit writes synchronously, so the token is stored before the screen is built and reads
		// it.
		RuntimeEnvironment.getApplication().getSharedPreferences("BloggerPrefs", 0).edit()
				.putString("credentialsToken", "revoked").putString("credentialsTokenSecret", "revoked").commit();
		Activity screen = Robolectric.buildActivity(BloggerOAuthActivity.class, intent(BloggerOAuthActivity.class)
				.putExtra("path", "http://gallery.example/photos/sunset.jpg")).setup().get();
		await(screen::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
		assertFalse(screen.getSharedPreferences("BloggerPrefs", 0).contains("credentialsToken"));
	}
}
