/*
 * Robolectric tests that start BaseActivity and check what it leaves in the static AppConfig
 * fields and saved preferences. They cover the guest id taken from the device, the update offer
 * while the app is marked expired, the fan menu item, the numbered update and exit dialogs, and
 * the account screen's e-mail prompt. Helpers press buttons on the newest alert dialog and run the
 * main looper, so posted work finishes before each assert.
 */
package com.taldetor.android;

import static com.taldetor.android.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The base activity: start-up identity and state, the update offer, the fan menu and the numbered dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * AppConfig keeps its state in statics that outlive each test in the same JVM, so every test
	 * starts with no user, no fan state and initialization undone.
	 */
	@Before
	public void resetState() {
		AppConfig.userId = null;
		AppConfig.displayName = null;
		AppConfig.isFan = false;
		AppConfig.fanCount = 0;
		AppConfig.initialized = false;
		AppConfig.resetExpired = false;
	}

	/**
	 * Idling after the click lets whatever the button posted run before the caller asserts.
	 */
	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup runs create, start and resume, and idling then finishes start-up work posted to the
	 * main looper.
	 */
	private ActivityController<BaseActivity> start() {
		ActivityController<BaseActivity> c = Robolectric.buildActivity(BaseActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c;
	}

	@Test
	public void startUsesDeviceIdAsGuestAndSavesIt() {
		Context app = RuntimeEnvironment.getApplication();
		// Only the device id is set here. The expected name is Guest plus the four characters
		// before the id's last one: for this 15-character id, characters 10 to 13 give 4380.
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
		// With ANDROID_ID cleared and no device id, the id falls back to notfound, and the same
		// rule gives Guestfoun from characters 3 to 6.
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
		// Declining only closes the dialog and leaves the flag set, so the next start must show a
		// new offer.
		click(DialogInterface.BUTTON_NEGATIVE);

		BaseActivity again = start().get();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != offer && ShadowAlertDialog.getLatestAlertDialog().isShowing());
		click(DialogInterface.BUTTON_POSITIVE);
		// Accepting opens a market search for the app's own package.
		assertEquals("market://search?q=" + again.getPackageName(), shadowOf(again).getNextStartedActivity().getDataString());
	}

	@Test
	public void fanMenuMakesTheUserAFanThenShowsTheCount() {
		BaseActivity activity = start().get();
		// Item 100 is the fan entry, and its title follows AppConfig.isFan, so the menu is
		// prepared again after each change.
		Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		assertEquals(activity.getString(R.string.btn_become_a_fan), menu.findItem(100).getTitle().toString());

		activity.onOptionsItemSelected(menu.findItem(100));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(AppConfig.isFan);
		// Becoming a fan leaves fanCount at 0, yet the count dialog shown afterwards is expected
		// to read 1 Fans.
		assertEquals(0, AppConfig.fanCount);

		activity.onPrepareOptionsMenu(menu);
		assertEquals(activity.getString(R.string.btn_you_a_fan), menu.findItem(100).getTitle().toString());
		activity.onOptionsItemSelected(menu.findItem(100));
		assertEquals("1 Fans.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void updateDialogsOpenThePromoPageWithTheirCampaign() {
		BaseActivity activity = start().get();
		// Dialog 100 searches for the package name and dialog 105 for marketQuery. Both append a
		// percent-encoded referrer naming appType, appNameShort and their own campaign.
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

	@Test
	public void backOffersTheExitDialogWhoseQuitCloses() {
		BaseActivity activity = start().get();
		// The back key is consumed and opens only the exit dialog; the activity finishes only when
		// its positive button is pressed.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertFalse(activity.isFinishing());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	/** Types the e-mail into the create-profile dialog the account screen opens, and presses OK. */
	private static AlertDialog enter(String email) {
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// await lets the account screen show its dialog after posted work. The e-mail field is the
		// third child of the dialog's view.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(2)).setText(email);
		click(DialogInterface.BUTTON_POSITIVE);
		return dialog;
	}

	@Test
	public void guestBecomingAFanGivesTheAccountEmail() {
		BaseActivity activity = start().get();
		Menu menu = new RoboMenu(activity);
		activity.onPrepareOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.findItem(100));
		click(DialogInterface.BUTTON_POSITIVE);
		// A guest who becomes a fan is sent to the account screen for an e-mail, under request
		// code 123.
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(123, request.requestCode);

		// Clearing the recorded dialogs stops enter from picking up the fan dialog that is still
		// recorded.
		ShadowAlertDialog.reset();
		AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class, request.intent).setup().get();
		enter(" someone@example.com ");
		assertTrue(account.isFinishing());
		// The result is delivered by hand, as Android would. The spaces typed around the address
		// are gone from the stored id.
		shadowOf(activity).receiveResult(request.intent, shadowOf(account).getResultCode(), shadowOf(account).getResultIntent());
		assertEquals("someone@example.com", AppConfig.userId);
		assertEquals("someone@example.com", AppConfig.getPrefs(activity).getString("userId", null));
	}

	@Test
	public void invalidEmailIsRefusedAndAskedAgain() {
		AccountManagerActivity account = Robolectric.buildActivity(AccountManagerActivity.class).setup().get();
		AlertDialog first = enter("bob@nowhere");
		assertFalse(account.isFinishing());
		assertEquals("User Name or Email is not valid. Please try again.", ShadowToast.getTextOfLatestToast());
		// The prompt returns only after one second of looper time, so the clock is advanced by
		// that much.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() != first && ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
