/*
 * Tests that the settings BaseActivity fetches at start are saved and applied: the expired flag
 * with its update text, the market query and the fan count.
 */
package com.taldetor.android;

import static com.taldetor.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.taldetor.android.promo.StandIn;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** The settings the app fetches from config.example at start, as BaseActivity applies them. */
@RunWith(RobolectricTestRunner.class)
public class RemoteSettingsTest {

	/**
	 * The server's settings answer is set once for the class, before any activity starts and
	 * fetches it.
	 */
	@BeforeClass
	public static void markExpired() throws Exception {
		StubServer.start();
		StandIn.settingsItem("expired=true&upgradeMessage=Version 2 is out&marketQuery=pub:Taldetor&fanCount=41");
	}

	/**
	 * Clearing the answer after the class keeps later test classes from starting as an expired
	 * app.
	 */
	@AfterClass
	public static void dropItem() throws Exception {
		StandIn.settingsItem(null);
	}

	@Before
	public void resetState() {
		AppConfig.isFan = false;
		AppConfig.fanCount = 0;
		AppConfig.initialized = false;
	}

	private static AlertDialog offer() {
		// The settings arrive on a worker thread, so the dialog exists only after the looper has
		// run for a while.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void settingsFetchedAtStartOfferTheUpdateWhileExpired() {
		BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
		assertEquals("Version 2 is out", shadowOf(offer()).getMessage().toString());
		assertTrue(AppConfig.getPrefs(activity).getBoolean("expired", false));
		// fanCount is applied separately from the dialog, so it is awaited on its own.
		await(() -> AppConfig.fanCount == 41);
		offer().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("market://search?q=pub:Taldetor", shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
