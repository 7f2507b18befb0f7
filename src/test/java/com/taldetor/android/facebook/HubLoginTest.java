/*
 * Checks sign-in through the hub in getUserInfo mode and through the facebook button on the log-in
 * screen. In each case the signed-in user's id, name and token are handed back, and the account is
 * stored in "fbAccounts" or linked to the app session.
 */
package com.taldetor.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.R;
import com.taldetor.android.api.activity.LoginFragmentActivity;
import com.taldetor.android.facebook.activity.FacebookMainActivity;

import garteto.request.SessionManager;
import garteto.util.AlbumCache;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hub, and n for the screens outside the module, sign in and hand the user back. */
@RunWith(RobolectricTestRunner.class)
public class HubLoginTest extends FbTest {

	@Test
	public void getUserInfoSignsInAndReturnsTheUser() throws Exception {
		JSONObject ann = user("Ann");
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("getUserInfo")).setup().get();
		// With no saved account, the hub signs in the user user() made last, then finishes.
		await(hub::isFinishing);
		Intent result = shadowOf(hub).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		assertEquals(ann.getString("id"), result.getStringExtra("userId"));
		assertEquals("Ann", result.getStringExtra("userName"));
		assertEquals(ann.getString("email"), result.getStringExtra("userEmail"));
		JSONArray saved = new AlbumCache().load(RuntimeEnvironment.getApplication(), "fbAccounts", new JSONArray());
		assertEquals(1, saved.length());
		// The token handed back is the same one stored as the only account.
		assertEquals(result.getStringExtra("accessToken"), saved.getJSONObject(0).getString("accessToken"));
	}

	@Test
	public void refusedTokenIsDroppedAndTheUserSignsInAgain() throws Exception {
		JSONObject ann = user("Ann");
		// Stores Ann's account with a token the Graph stub will refuse, and passes that same token
		// as fbToken.
		saveAccount(new JSONObject().put("id", ann.getString("id")).put("access_token", "expired"), "Ann");
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("getUserInfo").putExtra("fbToken", "expired")).setup().get();
		await(hub::isFinishing);
		String token = shadowOf(hub).getResultIntent().getStringExtra("accessToken");
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		// The hub signs in again and returns a new token with the "AAA" prefix checked here, not
		// the refused one.
		assertTrue(token.startsWith("AAA"));
		JSONArray saved = new AlbumCache().load(RuntimeEnvironment.getApplication(), "fbAccounts", new JSONArray());
		// Still one stored account: the refused entry is replaced, not added to.
		assertEquals(1, saved.length());
		assertEquals(token, saved.getJSONObject(0).getString("accessToken"));
	}

	@Test
	public void facebookButtonOfTheLogInScreenConnectsThroughN() throws Exception {
		// Linking a Facebook id needs the app's own session, so the test waits for it first.
		await(() -> SessionManager.getInstance() != null && SessionManager.getInstance().hasSession());
		JSONObject bob = user("Bob");
		LoginFragmentActivity login = Robolectric.buildActivity(LoginFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), LoginFragmentActivity.class).putExtra("fbAppId", APP)).setup().get();
		login.findViewById(R.id.login_facebook_button).performClick();
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The log-in screen writes userId and newToken into its own intent, which is read here.
		assertEquals(bob.getString("id"), login.getIntent().getStringExtra("userId"));
		assertTrue(login.getIntent().getBooleanExtra("newToken", false));
		// The app session's user is now linked to Bob's Facebook id.
		assertEquals(bob.getString("id"), SessionManager.getInstance().getUser().getFacebookId());
	}
}
