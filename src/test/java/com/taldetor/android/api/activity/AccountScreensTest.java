/*
 * Robolectric tests of the account settings screen, each signed in as a newly registered user. A
 * test opens settings, clicks a row and builds the screen that the click asked for from its
 * recorded intent. It then fills that screen in, waits for it to finish and passes the result back
 * to settings by hand. Finally it checks what settings shows and what the session user now holds.
 */
package com.taldetor.android.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taldetor.android.api.model.UserLocation;
import com.taldetor.android.facebook.activity.FacebookLogoutLocallyActivity;
import com.taldetor.android.photo.crop.CropImage;

import garteto.request.LoginManager;
import garteto.request.LoginResponseHandler;
import garteto.request.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The account settings screen and the screens its rows open, as a registered user. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AccountScreensTest.Places.class)
public class AccountScreensTest extends ServerTest {

	/** The device's geocoder: every place is Lyon, France. */
	@Implements(Geocoder.class)
	public static class Places {
		/**
		 * Any coordinates map to this one address, so the location test can expect Lyon and France
		 * for whatever position it feeds in.
		 */
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int max) {
			Address address = new Address(Locale.FRANCE);
			address.setLocality("Lyon");
			address.setCountryName("France");
			return Collections.singletonList(address);
		}
	}

	private ProfileSettingsActivity settings;
	private String erin;
	/**
	 * Maps each screen built here to the intent that started it, so back can return the result
	 * under that same request.
	 */
	private final Map<Activity, Intent> requests = new HashMap<Activity, Intent>();

	@Before
	public void account() {
		// Every test runs as a new account named from erin with password secret1; register waits
		// until the session user carries that name.
		erin = register("erin", "secret1");
	}

	private void openSettings() {
		settings = Robolectric.buildActivity(ProfileSettingsActivity.class, appIntent(ProfileSettingsActivity.class)).setup().get();
	}

	private View page(Activity activity) {
		return activity.getWindow().getDecorView();
	}

	/** Starts the screen the last click asked for, as Android would. */
	private <T extends Activity> T started(Class<T> screen) {
		// The intent is the one settings last asked to start for a result, and its class is
		// checked before the screen is built from a copy.
		Intent next = shadowOf(settings).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), next.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, new Intent(next)).setup().get();
		requests.put(activity, next);
		return activity;
	}

	private <T extends Activity> T open(int row, Class<T> screen) {
		click(page(settings), row);
		return started(screen);
	}

	/** Waits for the screen to close and hands its result to the screen that started it. */
	private void back(Activity from, Activity screen) {
		// The result is read only once the screen has finished, and idling then lets the receiving
		// screen act on it.
		await(screen::isFinishing);
		ShadowActivity shadow = shadowOf(screen);
		shadowOf(from).receiveResult(requests.get(screen), shadow.getResultCode(), shadow.getResultIntent());
		idle();
	}

	private void reloginWith(String password) {
		// Logging out first replaces the session user, so the await passes only if this login with
		// the given password succeeds.
		logout();
		LoginResponseHandler login = new LoginResponseHandler(null);
		login.login(erin, password);
		await(() -> erin.equals(me().getUsername()));
	}

	@Test
	public void settingsShowTheAccount() {
		UserLocation home = new UserLocation();
		home.setCity("Lyon");
		home.setCountry("France");
		LoginManager update = new LoginManager(null);
		update.updateLocation(home);
		// The location update answers asynchronously, and settings opens only after it is stored,
		// so the row reads Lyon/France.
		await(update::isStatus260);
		openSettings();
		assertEquals(erin, text(settings, R.id.profile_username));
		assertEquals(erin.toUpperCase(), text(settings, R.id.profile_firstname));
		assertEquals(erin + "@mail.example", text(settings, R.id.profile_email));
		assertEquals("Lyon/France", text(settings, R.id.profile_location));
		ImageView avatar = (ImageView) settings.findViewById(R.id.profileBackground);
		// The avatar loads in the background, so the test waits for a drawable.
		await(() -> avatar.getDrawable() != null);
	}

	@Test
	public void changeDisplayName() {
		openSettings();
		UserDisplayNameEditActivity edit = open(R.id.UserProfile_LL, UserDisplayNameEditActivity.class);
		type(page(edit), R.id.DisplayNameText, "Erin Example");
		click(page(edit), R.id.ChangeDisplayName_Button);
		back(settings, edit);
		assertEquals("Erin Example", text(settings, R.id.profile_firstname));
	}

	@Test
	public void changeEmail() {
		openSettings();
		UserEmailEditActivity edit = open(R.id.UserComment_LL, UserEmailEditActivity.class);
		// The address is typed in mixed case and must show lower-cased: ERIN…@New.example becomes
		// erin…@new.example.
		type(page(edit), R.id.NewEmailEntry, erin.toUpperCase() + "@New.example");
		type(page(edit), R.id.email_password_edit, "secret1");
		click(page(edit), R.id.ChangeEmail_Button);
		back(settings, edit);
		assertEquals(erin + "@new.example", text(settings, R.id.profile_email));
	}

	/**
	 * Equal password and confirmation make a valid change; different ones must be refused.
	 */
	private UserPasswordChangeActivity changePassword(String password, String confirmation) {
		openSettings();
		UserPasswordChangeActivity edit = open(R.id.UserNamePref_LL, UserPasswordChangeActivity.class);
		type(page(edit), R.id.password_old_edit, password);
		type(page(edit), R.id.password_new_edit, confirmation);
		click(page(edit), R.id.ChangePassword_Btn);
		return edit;
	}

	@Test
	public void changePassword() {
		UserPasswordChangeActivity edit = changePassword("newpass1", "newpass1");
		back(settings, edit);
		assertEquals(string(R.string.msg_password_changed), toast());
		// Logging in with the new password proves the server stored it.
		reloginWith("newpass1");
	}

	@Test
	public void otherConfirmationRefused() {
		UserPasswordChangeActivity edit = changePassword("newpass1", "newpass2");
		// The mismatch toast is awaited; the screen stays open and the old password still logs in.
		await(() -> string(R.string.msg_password_mismatch).equals(toast()));
		assertFalse(edit.isFinishing());
		reloginWith("secret1");
	}

	@Test
	public void setLocationTyped() {
		openSettings();
		UserLocationChangeActivity edit = open(R.id.UserLocation_LL, UserLocationChangeActivity.class);
		// These two fields take city and country here, and settings shows them joined as
		// Porto/Portugal.
		type(page(edit), R.id.LatitudeText, "Porto");
		type(page(edit), R.id.LongitudeText, "Portugal");
		click(page(edit), R.id.Save_Button);
		back(settings, edit);
		assertEquals("Porto/Portugal", text(settings, R.id.profile_location));
	}

	@Test
	public void setLocationFromFix() {
		openSettings();
		UserLocationChangeActivity edit = open(R.id.UserLocation_LL, UserLocationChangeActivity.class);
		click(page(edit), R.id.FindLocation_Txt);
		LocationManager locations = (LocationManager) edit.getSystemService(Context.LOCATION_SERVICE);
		// A position from the manager's best provider, fed through the shadow, makes the screen
		// geocode it through Places into the two fields.
		Location fix = new Location(locations.getBestProvider(new Criteria(), false));
		fix.setLatitude(45.76);
		fix.setLongitude(4.83);
		shadowOf(locations).simulateLocation(fix);
		idle();
		assertEquals("Lyon", text(edit, R.id.LatitudeText));
		assertEquals("France", text(edit, R.id.LongitudeText));
		click(page(edit), R.id.Save_Button);
		back(settings, edit);
		assertEquals("Lyon/France", text(settings, R.id.profile_location));
		assertEquals("45.76", me().getLocation().getLatitude());
	}

	@Test
	public void uploadAvatarFromGalleryThroughCrop() throws Exception {
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
		FileOutputStream out = new FileOutputStream(picture);
		// A small 64 by 48 PNG in the cache directory serves as the picked image.
		Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		openSettings();
		click(page(settings), R.id.UserImage_Img);
		ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The avatar click opens a popup menu whose first entry leads to the upload screen.
		menu.getChildAt(0).performClick();
		UserAvatarUploadActivity upload = started(UserAvatarUploadActivity.class);
		Intent chooser = shadowOf(upload).getNextStartedActivityForResult().intent;
		shadowOf(upload).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The upload screen asks for the crop screen only after it handles the image, so the test
		// waits for that request.
		await(() -> shadowOf(upload).peekNextStartedActivityForResult() != null);
		CropImage crop = started(CropImage.class);
		ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		// Clicking the second child of the crop screen's button bar must finish it, because back
		// waits for that.
		bar.getChildAt(1).performClick();
		// Results travel back in order: from crop to upload, then from upload to settings.
		back(upload, crop);
		back(settings, upload);
		assertTrue(me().getAvatar().startsWith("http://service.example/avatars/"));
		await(() -> settings.findViewById(R.id.PageLoading).getVisibility() == View.GONE);
	}

	@Test
	public void facebookPictureAsAvatar() {
		openSettings();
		// The Facebook client (com.taldetor.android.facebook.n) writes the Facebook user on the intent and reports success.
		settings.getIntent().putExtra("userId", "4242").putExtra("accessToken", "token");
		// Calling the callback directly runs what follows a valid Facebook session, with no real
		// login.
		new ProfileSettingsRetryCallback(settings, 13).onSessionValid();
		// The avatar becomes the Graph picture URL for that user id; only its prefix is checked.
		await(() -> me().getAvatar() != null && me().getAvatar().startsWith("http://graph.facebook.com/4242/picture?t="));
	}

	@Test
	public void acceptTerms() {
		TermsOfServiceAgreementActivity terms = Robolectric.buildActivity(TermsOfServiceAgreementActivity.class, appIntent(TermsOfServiceAgreementActivity.class)).setup().get();
		click(page(terms), R.id.ToAccept_Button);
		await(terms::isFinishing);
		// Accepting returns RESULT_OK and stores terms_agreed in the app user's preferences.
		assertEquals(Activity.RESULT_OK, shadowOf(terms).getResultCode());
		assertTrue(SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed"));
	}

	private void confirmLogout() {
		click(page(settings), R.id.Logout_LL);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	private void assertLoggedOut() {
		await(settings::isFinishing);
		// Settings closes with a logout extra in its result, and the session passes to a new
		// anonymous user whose name starts with player_.
		assertTrue(shadowOf(settings).getResultIntent().getBooleanExtra("logout", false));
		assertTrue(me().getUsername().startsWith("player_"));
	}

	@Test
	public void logOut() {
		openSettings();
		confirmLogout();
		assertLoggedOut();
	}

	@Test
	public void facebookUserLogsOutOfFacebookFirst() {
		me().setFacebookToken("token");
		// A token on both the user and the facebook-session preferences makes logout go through
		// the local Facebook logout screen first, which removes the stored token.
		RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", 0).edit().putString("access_token", "token").commit();
		openSettings();
		confirmLogout();
		FacebookLogoutLocallyActivity facebook = started(FacebookLogoutLocallyActivity.class);
		back(settings, facebook);
		assertLoggedOut();
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("facebook-session", 0).contains("access_token"));
	}
}
