/*
 * Calls, through reflection, the helpers that other areas load by class name, and checks the hub's
 * dialog when there is no connection. The users-manager test lists the saved accounts and posts an
 * item link to a wall, then reads the post back from the Graph stub. The user-info test checks a
 * given token first and then the stored session. The offline test removes the active network and
 * follows the dialog to the Wi-Fi settings.
 */
package com.taldetor.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;

import com.taldetor.android.ActionCallback;
import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookMainActivity;
import com.taldetor.android.facebook.util.SessionStore;

import garteto.request.SessionManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The helpers other areas load by name, and the hub's no-connection dialog. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest extends FbTest {

	/**
	 * The Robolectric application, used to build helpers and to look up strings.
	 */
	final Context context = RuntimeEnvironment.getApplication();

	/** Loads a helper by name and calls it, as GalleryUploadActivity and SocialUploadTask do. */
	static Object call(Object target, String method, Object... args) throws Exception {
		// Searches only the methods declared on the target's own class, not inherited ones, and
		// invokes the first whose name and argument count match; an overload with the same count
		// would be picked by reflection order.
		for (java.lang.reflect.Method m : target.getClass().getDeclaredMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length)
				return m.invoke(target, args);
		// Reached when no declared method fits both the name and the argument count.
		throw new NoSuchMethodException(method);
	}

	/**
	 * Records how a helper ended: ok stays null until a callback fires, then true for success and
	 * false for failure.
	 */
	static class Outcome implements ActionCallback {
		/**
		 * Volatile because the callback may run on another thread while await polls it from the
		 * test thread.
		 */
		volatile Boolean ok;

		public void onSuccess(Object result) {
			ok = true;
		}

		public void onFailure(Object error) {
			ok = false;
		}
	}

	@Test
	public void usersManagerListsAccountsAndPostsTheItemToTheWall() throws Exception {
		// The post link uses the app session's user id, so the test waits until that session
		// exists.
		await(() -> SessionManager.getInstance() != null && SessionManager.getInstance().hasSession());
		JSONObject ann = user("Ann");
		saveAccount(ann, "Ann");
		Object manager = Class.forName("com.taldetor.android.facebook.activity.FacebookUsersManager")
				.getDeclaredConstructor(Context.class, String.class).newInstance(context, APP);
		assertEquals(ann.getString("id"), ((JSONArray) call(manager, "getFacebookUsers")).getJSONObject(0).getString("userId"));

		// Posts item "77" with caption "Sunset" to the wall behind Ann's token.
		call(manager, "postToFBWall", ann.getString("access_token"), "77", "Sunset");
		String link = "http://photos.example/user/" + SessionManager.getInstance().getUser().getId() + "/item/77";
		// The post is sent in the background, so this polls Ann's home feed; the graph call's
		// checked exception is rethrown unchecked because BooleanSupplier cannot throw it.
		await(() -> {
			try {
				return graph("GET", "me/home", ann.getString("access_token")).getJSONArray("data").length() == 1;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		JSONObject post = graph("GET", "me/home", ann.getString("access_token")).getJSONArray("data").getJSONObject(0);
		assertEquals(link, post.getString("link"));
		// The post's name joins "View on " and the app title string.
		assertEquals("View on " + context.getString(R.string.app_title), post.getString("name"));
		assertEquals("Sunset", post.getString("caption"));
	}

	@Test
	public void getUserInfoChecksAGivenOrTheStoredToken() throws Exception {
		JSONObject ann = user("Ann");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Class<?> helper = Class.forName("com.taldetor.android.facebook.activity.FacebookGetUserInfo");
		Object given = helper.getDeclaredConstructor(Activity.class, String.class, String.class).newInstance(activity, APP, ann.getString("access_token"));
		Outcome outcome = new Outcome();
		helper.getDeclaredMethod("setFacebookSessionListener", ActionCallback.class).invoke(given, outcome);
		call(given, "checkFBSession");
		// The check answers through the listener, not a return value, so the test waits for ok to
		// be set.
		await(() -> outcome.ok != null);
		assertTrue(outcome.ok);
		assertEquals("Ann", ((JSONObject) call(given, "getUserInfoResponse")).getString("userName"));

		// Without a token the stored session is checked: the one the call above saved, then none.
		Object stored = helper.getDeclaredConstructor(Activity.class, String.class).newInstance(activity, APP);
		Outcome second = new Outcome();
		helper.getDeclaredMethod("setFacebookSessionListener", ActionCallback.class).invoke(stored, second);
		call(stored, "checkFBSession");
		await(() -> second.ok != null);
		assertTrue(second.ok);
		// Clearing the stored session leaves the next check with no token; ok is reset to null so
		// await waits for that new answer instead of seeing the old true.
		SessionStore.clear(context);
		second.ok = null;
		call(stored, "checkFBSession");
		await(() -> second.ok != null);
		assertEquals(false, second.ok);
	}

	@Test
	public void offlineHubShowsTheConnectionDialogThenItsMainFragment() throws Exception {
		// A null active network makes the hub treat the device as offline.
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("main")).setup().get();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.facebook_error_no_connection), shadowOf(dialog).getMessage().toString());
		// Confirming the dialog should start the Wi-Fi settings screen.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		await(() -> shadowOf(hub).peekNextStartedActivity() != null);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(hub).getNextStartedActivity().getAction());
		// The hub still goes on to show its main fragment after the dialog.
		await(() -> hub.getSupportFragmentManager().findFragmentByTag("mainFragment") != null);
	}
}
