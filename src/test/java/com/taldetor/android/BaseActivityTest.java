package com.taldetor.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Menu;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

/** The base activity: start-up identity and state, the update offer, the fan menu and the numbered dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	@Before
	public void resetState() {
		AppConfig.userId = null;
		AppConfig.displayName = null;
		AppConfig.isFan = false;
		AppConfig.fanCount = 0;
		AppConfig.initialized = false;
		AppConfig.resetExpired = false;
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<BaseActivity> start() {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void startUsesDeviceIdAsGuestAndSavesIt() {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		BaseActivity activity = start().get();

		assertTrue(AppConfig.initialized);
		assertEquals("356938035643809", AppConfig.userId);
		assertEquals("Guest4380", AppConfig.displayName);
		assertEquals("356938035643809", AppConfig.getPrefs(activity).getString("userId", null));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void withoutDeviceIdOrAndroidIdTheIdIsNotfound() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, null);
		start();
		assertEquals("notfound", AppConfig.userId);
		assertEquals("Guestfoun", AppConfig.displayName);
	}

	@Test
	public void expiredAppOffersTheUpdateOnEveryStart() {
		Context app = RuntimeEnvironment.getApplication();
		android.preference.PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putBoolean("expired", true).putString("upgradeMessage", "Please update").commit();
		start();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(offer.isShowing());
		assertEquals("Please update", shadowOf(offer).getMessage().toString());
		click(DialogInterface.BUTTON_NEGATIVE);

		BaseActivity again = start().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != offer && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://search?q=" + again.getPackageName(), shadowOf(again).getNextStartedActivity().getDataString());
	}

	@Test
	public void fanMenuMakesTheUserAFanThenShowsTheCount() {
		BaseActivity activity = start().get();
		Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		assertEquals(activity.getString(R.string.btn_become_a_fan), menu.findItem(100).getTitle().toString());

		activity.onOptionsItemSelected(menu.findItem(100));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppConfig.isFan);
		assertEquals(0, AppConfig.fanCount);

		activity.onPrepareOptionsMenu(menu);
		assertEquals(activity.getString(R.string.btn_you_a_fan), menu.findItem(100).getTitle().toString());
		activity.onOptionsItemSelected(menu.findItem(100));
		assertEquals("1 Fans.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void updateDialogsOpenThePromoPageWithTheirCampaign() {
		BaseActivity activity = start().get();
		activity.marketQuery = "pub:Example";
		activity.showDialog(100);
		click(DialogInterface.BUTTON_POSITIVE);
		Intent later = shadowOf(activity).getNextStartedActivity();
		assertTrue(later.getDataString(), later.getDataString().startsWith(SinContext.promoBaseUrl + "?app_short_name="));
		assertTrue(later.getDataString().endsWith("&promoQuery=" + activity.getPackageName() + "&referrer=from%3D"
				+ activity.appType + "_" + activity.appNameShort + "%26campaign%3Dupdate"));

		activity.showDialog(105);
		click(DialogInterface.BUTTON_POSITIVE);
		Intent must = shadowOf(activity).getNextStartedActivity();
		assertNotNull(must);
		assertTrue(must.getDataString().endsWith("&promoQuery=pub:Example&referrer=from%3D"
				+ activity.appType + "_" + activity.appNameShort + "%26campaign%3DupdateMust"));
	}
}
