/*
 * Opens the public profile as different viewers and checks its header counts, buttons, tabs and
 * the ban. It then checks the find-friends search by name, by location and through Facebook.
 * Accounts and their follows, memboxes, locations and Facebook links are set up through the app's
 * request classes, each awaited until it reports success, with logout and register switching the
 * session user in between. openProfile passes the profile owner through the session cache under
 * "userKey". Counts load in the background, so each check waits for the text to change.
 */
package com.taldetor.android.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;

import com.taldetor.android.api.model.User;
import com.taldetor.android.api.model.UserLocation;
import com.taldetor.android.facebook.FbTest;

import garteto.membox.MemboxApi;
import garteto.request.AppUserManager;
import garteto.request.FollowStatusRequest;
import garteto.request.LoginManager;
import garteto.request.LoginResponseHandler;
import garteto.request.SessionManager;
import garteto.request.UserConnectionHandler;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

/** The public profile (own and other users'), follows, the tabs, the ban, and finding friends. */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest extends ServerTest {

	/**
	 * Set by openProfile, or built directly in the test without "from". draw, header and firstRow
	 * all read it.
	 */
	private UserPublicProfileActivity profile;

	/** Opens the profile of user as the gallery does: the user under "userKey". */
	private void openProfile(User user) {
		// A null user puts nothing into the cache. The settings test uses this, and the screen
		// then shows the logged-in user.
		if (user != null)
			SessionManager.getInstance().getCache().put("userKey", user);
		Intent intent = appIntent(UserPublicProfileActivity.class).putExtra("from", "com.taldetor.android.gallery.activity.GalleryItemActivity");
		profile = Robolectric.buildActivity(UserPublicProfileActivity.class, intent).setup().get();
	}

	/** The screen draws once the avatar is in; a recycled bitmap in it would throw. */
	private void draw() {
		// Once the avatar bitmap is the header background, the whole window is drawn on a 480x800
		// ARGB_8888 canvas. With NATIVE graphics mode the draw really reads the bitmaps.
		await(() -> profile.findViewById(R.id.taldetor_profile_bg).getBackground() instanceof BitmapDrawable);
		profile.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
	}

	private String header(int id) {
		return text(profile, id);
	}

	static void follow(User user) {
		// The request uses the current session, so the logged-in user follows user, and await
		// blocks until isSuccess.
		FollowStatusRequest follow = new FollowStatusRequest(SessionManager.getInstance(), null);
		follow.follow(user);
		await(follow::isSuccess);
	}

	/** Ann follows Cat and owns a membox; the viewer (a new account) is logged in at the end. */
	private User ann, cat;

	/**
	 * Every follow and the membox are made while ann's session is active, before the switch to
	 * ben.
	 */
	private void people() {
		register("cat", "secret1");
		cat = me();
		logout();
		register("ann", "secret1");
		ann = me();
		follow(cat);
		assertNotNull(MemboxApi.createMembox("Trip", 0, SessionManager.getInstance().getUser().getJson()));
		logout();
		register("ben", "secret1");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewAnotherUsersProfile() {
		people();
		// ben follows ann, so ann shows one follower, and her following of cat gives the friends
		// count 1.
		follow(ann);
		openProfile(ann);
		await(() -> "1".equals(header(R.id.ProfileHeaderTextFollowers)));
		assertEquals(ann.getName(), header(R.id.profile_name));
		assertEquals("1", header(R.id.ProfileHeaderTextFriends));
		assertEquals(string(R.string.unfollow), header(R.id.followsHeaderBtn));
		await(() -> header(R.id.user_memboxes_count).endsWith("(1)"));
		// The settings button is hidden on another user's profile and shown on the viewer's own.
		assertEquals(View.GONE, profile.findViewById(R.id.btn_settings).getVisibility());
		draw();
		click(profile.getWindow().getDecorView(), R.id.id_sharesTab);
		// The shares tab swaps in a UserPublicPageAdapter holding ann's one membox. Clicking that
		// row starts MemboxItemsActivity for a result.
		await(() -> profile.listView.getAdapter() instanceof UserPublicPageAdapter && profile.listView.getAdapter().getCount() == 1);
		profile.listView.getAdapter().getView(0, null, profile.listView).performClick();
		await(() -> shadowOf(profile).peekNextStartedActivityForResult() != null);
		assertEquals(MemboxItemsActivity.class.getName(), shadowOf(profile).peekNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void viewOwnProfileAndOpenSettings() {
		register("dan", "secret1");
		AppUserManager terms = new AppUserManager(null);
		// Terms are marked as agreed for the new account before its own profile opens.
		terms.updatePrefs("{\"terms_agreed\":true}");
		await(terms::isStatus200);
		openProfile(null);
		await(() -> "0".equals(header(R.id.ProfileHeaderTextFollowers)));
		assertEquals(me().getUsername(), header(R.id.profile_username));
		assertEquals(View.VISIBLE, profile.findViewById(R.id.btn_settings).getVisibility());
		draw();
		// Menu item id 0 must lead to ProfileSettingsActivity.
		profile.onOptionsItemSelected(new RoboMenuItem(0));
		assertEquals(ProfileSettingsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anotherUsersProfileOpenedWithoutFromOffersTheOwnProfile() {
		register("ann", "secret1");
		ann = me();
		logout();
		register("ben", "secret1");
		SessionManager.getInstance().getCache().put("userKey", ann);
		// No "from" extra is given, and the prepared menu must then hold an item with id 1.
		profile = Robolectric.buildActivity(UserPublicProfileActivity.class, appIntent(UserPublicProfileActivity.class)).setup().get();
		RoboMenu menu = new RoboMenu(profile);
		profile.onPrepareOptionsMenu(menu);
		assertNotNull(menu.findItem(1));
	}

	@Test
	public void followAndUnfollow() {
		people();
		openProfile(ann);
		await(() -> "0".equals(header(R.id.ProfileHeaderTextFollowers)));
		// btn_follow toggles: the first click takes the count to 1 and the label to unfollow, and
		// the second click takes it back to 0.
		click(profile.getWindow().getDecorView(), R.id.btn_follow);
		await(() -> "1".equals(header(R.id.ProfileHeaderTextFollowers)));
		assertEquals(string(R.string.unfollow), header(R.id.followsHeaderBtn));
		click(profile.getWindow().getDecorView(), R.id.btn_follow);
		await(() -> "0".equals(header(R.id.ProfileHeaderTextFollowers)));
	}

	private String firstRow() {
		ListView list = profile.listView;
		// A tab's list fills after the click, so this waits for at least one row.
		await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return ((User) list.getAdapter().getItem(0)).getUsername();
	}

	@Test
	public void followersAndFollowingTabs() {
		people();
		follow(ann);
		openProfile(ann);
		await(() -> "1".equals(header(R.id.ProfileHeaderTextFollowers)));
		click(profile.getWindow().getDecorView(), R.id.id_followersTab);
		// ann's follower is ben, the viewer, and the account she follows is cat.
		assertEquals(me().getUsername(), firstRow());
		click(profile.getWindow().getDecorView(), R.id.id_followingTab);
		assertEquals(cat.getUsername(), firstRow());
	}

	@Test
	public void banButtonBansAndTheBannedViewerIsTurnedAway() {
		String ben = register("ben", "secret1");
		User viewer = me();
		logout();
		register("ann", "secret1");
		ann = me();
		openProfile(viewer);
		await(() -> "0".equals(header(R.id.ProfileHeaderTextFollowers)));
		// ann bans ben from his profile. After the dialog is confirmed, the banned marker becomes
		// visible.
		click(profile.getWindow().getDecorView(), R.id.btn_ban);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> profile.findViewById(R.id.id_isbanned).getVisibility() == View.VISIBLE);
		logout();
		// ben logs in directly, and ann's profile then closes at once, with a dialog titled with
		// the banned-user text.
		LoginResponseHandler login = new LoginResponseHandler(null);
		login.login(ben, "secret1");
		await(login::isSuccess);
		openProfile(ann);
		await(profile::isFinishing);
		assertEquals(string(R.string.api_full_profile_banned_user_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
	}

	private FindFriendsActivity find;

	private void openFindFriends() {
		find = Robolectric.buildActivity(FindFriendsActivity.class, appIntent(FindFriendsActivity.class)).setup().get();
	}

	private void awaitResult(User user) {
		// Each search must return exactly the one account the test set up.
		await(() -> find.results.size() == 1);
		assertEquals(user.getId(), ((User) find.results.get(0)).getId());
	}

	@Test
	public void findFriendsByNameAndFollowOne() {
		people();
		openFindFriends();
		type(find.getWindow().getDecorView(), R.id.find_friends_query, ann.getUsername());
		click(find.getWindow().getDecorView(), R.id.find_friends_search);
		awaitResult(ann);
		// The first row's add button follows ann. followingChanged turns true once that is done,
		// and isAlreadyFriend then finds her id.
		find.adapter.getView(0, null, find.listView).findViewById(R.id.user_item_add_button).performClick();
		await(() -> find.followingChanged);
		assertTrue(find.isAlreadyFriend(ann.getId()));
	}

	private static void moveTo(String city) {
		UserLocation location = new UserLocation();
		location.setCity(city);
		LoginManager update = new LoginManager(null);
		update.updateLocation(location);
		await(update::isStatus260);
	}

	@Test
	public void findFriendsNearby() {
		register("ann", "secret1");
		ann = me();
		// Both accounts set only the city, the same one, so the nearby search from ben returns
		// ann.
		moveTo("Aarhus");
		logout();
		register("ben", "secret1");
		moveTo("Aarhus");
		openFindFriends();
		click(find.getWindow().getDecorView(), R.id.find_friends_nearby);
		awaitResult(ann);
	}

	/** Find friends -> Facebook: a Facebook friend who has an account is offered. */
	@Test
	public void findFacebookFriends() throws Exception {
		// FbTest.user returns each Facebook user's JSON, read below for "id" and "access_token".
		// befriend links ben's to ann's.
		JSONObject annOnFacebook = FbTest.user("Ann"), benOnFacebook = FbTest.user("Ben");
		FbTest.befriend(benOnFacebook, annOnFacebook);
		register("ann", "secret1");
		ann = me();
		UserConnectionHandler connect = new UserConnectionHandler(null);
		// Connects ann's account to her Facebook user, so ben's Facebook search can find her.
		connect.sendInvite(annOnFacebook.getString("id"), "Ann", "ann@fb.example", "", annOnFacebook.getString("access_token"));
		await(() -> ann.isConnected());
		logout();
		register("ben", "secret1");
		openFindFriends();
		click(find.getWindow().getDecorView(), R.id.find_friends_facebook);
		awaitResult(ann);
	}
}
