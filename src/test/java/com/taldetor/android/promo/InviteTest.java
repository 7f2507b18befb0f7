/*
 * Drives the invite screen through each channel button and checks both the activity each one
 * starts and the pings the tracking host logs. A mail handler is registered for ACTION_SEND and a
 * device id is set before the screen is built, and feature flags are set to an empty array, which
 * the @After method resets to null so later tests start without them. The click helper runs the
 * main looper and takes the next started intent, so each assertion reads the intent from that one
 * click; the Facebook button opens a dialog whose item index picks the wall.
 */
package com.taldetor.android.promo;

import static com.taldetor.android.TestSupport.await;
import static com.taldetor.android.promo.StandIn.recorded;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.taldetor.android.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import garteto.social.FeatureFlags;
import stubserver.StubServer;

/** Inviting friends to an app by e-mail, SMS, Facebook (own and a friend's wall) and Twitter. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	@After
	public void noFlags() {
		FeatureFlags.setItems(null);
	}

	private PromoSendActivity activity;

	/**
	 * Returns the next intent recorded after the click, or null if none; each call takes that
	 * intent off the shadow's queue.
	 */
	private Intent click(int button) {
		activity.findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(activity).getNextStartedActivity();
	}

	private Intent facebook(int choice) {
		click(R.id.btnFBInvite);
		// Item 0 chooses a post to the user's own wall ("wallPost"), item 1 a friend's wall
		// ("friendWallPost").
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void everyChannelStartsItsScreenAndPingsTheTracker() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ResolveInfo mail = new ResolveInfo();
		mail.activityInfo = new ActivityInfo();
		mail.activityInfo.packageName = "com.example.mail";
		mail.activityInfo.name = "Compose";
		// Registers one resolvable handler so queries for an ACTION_SEND intent find the mail
		// compose screen.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND), mail);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		FeatureFlags.setItems(new JSONArray());
		// A unique target app id, since the tracking log keeps earlier requests and is filtered by
		// this value.
		String to = "friendapp" + System.nanoTime();
		activity = Robolectric.buildActivity(PromoSendActivity.class, new Intent().putExtra("toApp", to).putExtra("from", "menu")).setup().get();

		Intent email = click(R.id.btnEmailInvite);
		assertEquals(Intent.ACTION_SEND, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://pics.example/viewer?c=email&n=viewer"));
		SharedPreferences actions = activity.getSharedPreferences("action_recorder", Context.MODE_PRIVATE);
		// Only the e-mail button has been pressed so far, so its counter is 1 and no SMS counter
		// exists yet.
		assertEquals(1, actions.getInt("share_app_by_email", 0));
		assertFalse(actions.contains("share_app_by_sms"));

		assertEquals("vnd.android-dir/mms-sms", click(R.id.btnSMSInvite).getType());
		assertEquals("wallPost", facebook(0).getStringExtra("method"));
		Intent friendWall = facebook(1);
		assertEquals("friendWallPost", friendWall.getStringExtra("method"));
		assertEquals("com.taldetor.android.facebook.activity.FacebookMainActivity", friendWall.getComponent().getClassName());
		assertEquals("http://promo.example/img/logo.png", friendWall.getStringExtra("postImageUrl"));
		Intent twitter = click(R.id.btnTwitterInvite);
		assertEquals("com.taldetor.android.twitter.TwitterOAuthActivity", twitter.getComponent().getClassName());
		assertEquals("post", twitter.getStringExtra("twitterMethod"));

		// Five pings for this target: e-mail, SMS, the two Facebook walls and Twitter; the second
		// condition also waits for a ping on the sendEmail channel.
		await(() -> recorded("tracking.example", "to", to).length() == 5 && recorded("tracking.example", "channel", "sendEmail").length() > 0);
		JSONArray pings = recorded("tracking.example", "to", to);
		String campaigns = "";
		for (int i = 0; i < pings.length(); i++) {
			assertEquals("photo_viewer", pings.getJSONObject(i).getString("from"));
			campaigns += " " + pings.getJSONObject(i).getString("campaign");
		}
		// Campaigns are joined with a leading space each, so " app_share_fb" matches only a
		// campaign that starts with that prefix.
		for (String channel : new String[] {"email", "sms", "fb", "twitter"})
			assertTrue(campaigns, campaigns.contains(" app_share_" + channel));
	}
}
