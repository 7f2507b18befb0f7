/*
 * Posts to walls under an Ann who has Bob as a friend and is the saved account. The posts go
 * straight from the hub, from the wall-post screen opened by picking a friend, and to a stranger,
 * which is refused. screen() waits until the wall-post screen shows Ann before it is used, and
 * newest() reads back the first post of a user's home feed from the Graph stub.
 */
package com.taldetor.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookMainActivity;
import com.taldetor.android.facebook.activity.FacebookWallPostActivity;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.request.SessionManager;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting to my wall and to a friend's, directly and through the wall-post screen. */
@RunWith(RobolectricTestRunner.class)
public class WallPostTest extends FbTest {

	JSONObject ann, bob;

	@Before
	public void friends() throws Exception {
		// Some posts need the app's own session, so set-up waits for it before making users.
		await(() -> SessionManager.getInstance() != null && SessionManager.getInstance().hasSession());
		ann = user("Ann");
		bob = user("Bob");
		befriend(ann, bob);
		saveAccount(ann, "Ann");
	}

	/** The newest post on the user's wall. */
	static JSONObject newest(JSONObject user) throws Exception {
		// Index 0 of the home feed is taken as the newest post.
		return graph("GET", "me/home", user.getString("access_token")).getJSONArray("data").getJSONObject(0);
	}

	FacebookWallPostActivity screen(Intent intent) throws Exception {
		FacebookWallPostActivity post = Robolectric.buildActivity(FacebookWallPostActivity.class, intent).setup().get();
		// The screen loads the poster's name in the background; waiting for "Ann" makes sure it
		// has loaded its user before the test uses it.
		await(() -> ((TextView) post.findViewById(R.id.fb_wall_post_user_name)).getText().toString().equals("Ann"));
		return post;
	}

	@Test
	public void directPostGoesOnMyWall() throws Exception {
		// With postDirectly the hub posts the message and link itself, with no screen shown.
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("wallPost").putExtra("postDirectly", true)
				.putExtra("postImageUrl", "http://photos.example/items/9").putExtra("postMessage", "Try it")).setup().get();
		await(hub::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		JSONObject post = newest(ann);
		assertEquals("Try it", post.getString("message"));
		assertEquals("http://photos.example/items/9", post.getString("link"));
	}

	@Test
	public void friendPickedOnTheHubGetsThePostFromTheWallPostScreen() throws Exception {
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("friendWallPost")
				.putExtra("postLink", "http://photos.example/item/3").putExtra("appName", "Photos")).setup().get();
		WebView friends = view(hub, "friendsFragment", R.id.webView);
		page(friends, "friends.html");
		// Picking Bob makes the hub start the wall-post screen for a result, with Bob as the
		// friend.
		js(friends, "onClick", bob.getString("id"), "Bob");
		Intent started = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(bob.getString("id"), started.getStringExtra("friendId"));

		FacebookWallPostActivity post = screen(started);
		((EditText) post.findViewById(R.id.fb_wall_post_message)).setText("Hello Bob");
		post.findViewById(R.id.fb_wall_post_button).performClick();
		await(post::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(post).getResultCode());
		JSONObject wall = newest(bob);
		assertEquals("Hello Bob", wall.getString("message"));
		// The post lands on Bob's feed and names Bob as its target.
		assertEquals(bob.getString("id"), wall.getJSONObject("to").getJSONArray("data").getJSONObject(0).getString("id"));

		// Returning RESULT_OK to the hub makes it finish with Ann's id.
		shadowOf(hub).receiveResult(started, Activity.RESULT_OK, null);
		await(hub::isFinishing);
		assertEquals(ann.getString("id"), shadowOf(hub).getResultIntent().getStringExtra("userId"));
	}

	@Test
	public void postToAStrangersWallIsRefusedWithTheReason() throws Exception {
		JSONObject cy = user("Cy");
		// Stores a session with Ann's token, which the screen reads when no hub started it.
		FacebookSession session = new FacebookSession(APP);
		session.setAccessToken(ann.getString("access_token"));
		SessionStore.save(session, RuntimeEnvironment.getApplication());
		FacebookWallPostActivity post = screen(new Intent(RuntimeEnvironment.getApplication(), FacebookWallPostActivity.class)
				.putExtra("fbAppId", APP).putExtra("friendId", cy.getString("id")).putExtra("friendName", "Cy"));
		post.findViewById(R.id.fb_wall_post_button).performClick();
		await(post::isFinishing);
		// A post to Cy, who is not Ann's friend, ends as cancelled and gives the matching error
		// string as its reason.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(post).getResultCode());
		assertEquals(post.getString(R.string.fb_wall_error_user_not_visible), shadowOf(post).getResultIntent().getStringExtra("errorMessage"));
	}
}
