package com.taldetor.android.promo;

import static com.taldetor.android.TestSupport.await;
import static com.taldetor.android.promo.StandIn.recorded;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** Install attribution: the market's referrer broadcast, reported to referrer.example. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerTest {

	@BeforeClass
	public static void server() {
		StubServer.start();
	}

	/** Sends the market's broadcast; the report referrer.example got for this referrer. */
	private static JSONObject install(String referrer) {
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
		// The broadcast is queued on the main looper; idling it runs the receiver before the
		// preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		// Expectations use the decoded form, e.g. "from%3Dphoto_viewer%26to%3Dstudio..." becomes
		// "from=photo_viewer&to=studio...".
		String decoded = android.net.Uri.decode(referrer);
		assertEquals(decoded, PreferenceManager.getDefaultSharedPreferences(app).getString("referrer", null));
		// Waits until exactly one logged request carries this referrer, then returns that one.
		await(() -> recorded("referrer.example", "referrer", decoded).length() == 1);
		return recorded("referrer.example", "referrer", decoded).optJSONObject(0);
	}

	@Test
	public void referrerBroadcastReportsTheInstall() {
		String campaign = "promo_install" + System.nanoTime();
		JSONObject report = install("from%3Dphoto_viewer%26to%3Dstudio%26campaign%3D" + campaign + "%26action%3D1");
		// The referrer's action is 1, yet the report is expected to carry "2".
		assertEquals("2", report.optString("action"));
		assertEquals("photo_viewer", report.optString("from"));
		assertEquals("studio", report.optString("to"));
		assertEquals(campaign, report.optString("campaign"));
	}

	@Test
	public void unparsableReferrerIsReportedAsOtherSource() {
		// A space-separated utm string with no from, to or campaign pairs; the expected report
		// falls back to other_source, viewer and the whole referrer as campaign.
		String referrer = "utm_source=market search " + System.nanoTime();
		JSONObject report = install(referrer);
		assertEquals("other_source", report.optString("from"));
		assertEquals("viewer", report.optString("to"));
		assertEquals(referrer, report.optString("campaign"));
	}

	@Test
	public void referrerWithAStrayPercentIsKeptAsSent() {
		String referrer = "utm_campaign=50%off" + System.nanoTime();
		Context app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName()).putExtra("referrer", referrer));
		shadowOf(Looper.getMainLooper()).idle();
		// Compared with the raw string rather than through install(), which would expect its
		// Uri.decode form.
		assertEquals(referrer, PreferenceManager.getDefaultSharedPreferences(app).getString("referrer", null));
		await(() -> recorded("referrer.example", "referrer", referrer).length() == 1);
	}
}
