package com.taldetor.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldetor.android.facebook.activity.FacebookMainActivity;

import garteto.util.AlbumCache;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1/J4: the hub signs in and returns the user to its caller. */
@RunWith(RobolectricTestRunner.class)
public class HubLoginTest extends FbTest {

	@Test
	public void getUserInfoSignsInAndReturnsTheUser() throws Exception {
		JSONObject ann = user("Ann");
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("getUserInfo")).setup().get();
		await(hub::isFinishing);
		Intent result = shadowOf(hub).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		assertEquals(ann.getString("id"), result.getStringExtra("userId"));
		assertEquals("Ann", result.getStringExtra("userName"));
		assertEquals(ann.getString("email"), result.getStringExtra("userEmail"));
		JSONArray saved = new AlbumCache().load(RuntimeEnvironment.getApplication(), "fbAccounts", new JSONArray());
		assertEquals(1, saved.length());
		assertEquals(result.getStringExtra("accessToken"), saved.getJSONObject(0).getString("accessToken"));
	}
}
