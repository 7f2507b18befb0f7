/*
 * Drives the hub's account chooser and the separate account list screen under Robolectric, and
 * checks both the rows on screen and the "fbAccounts" array that AlbumCache keeps. Each test seeds
 * accounts with saveAccount before its activity starts. The helpers below read row labels and
 * confirm the latest dialog. Every step waits through await, which runs the main looper, before it
 * asserts, so clicks and saves have finished when the checks read them.
 */
package com.taldetor.android.facebook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.taldetor.android.R;
import com.taldetor.android.facebook.activity.FacebookMainActivity;
import com.taldetor.android.facebook.activity.FacebookShowAccountsActivity;

import garteto.util.AlbumCache;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The hub's account chooser, and the account list screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest extends FbTest {

	/**
	 * Loads the stored accounts fresh on each call, or an empty array when none are saved, so the
	 * assertions see what the screen has just written.
	 */
	static JSONArray saved() {
		return new AlbumCache().load(RuntimeEnvironment.getApplication(), "fbAccounts", new JSONArray());
	}

	/**
	 * Joins the text of the given label in each row, in row order, with a space after each; three
	 * rows Ann, Bob and Cy give "Ann Bob Cy" once trim drops the trailing space.
	 */
	static String names(ViewGroup rows, int label) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++)
			names.append(((TextView) rows.getChildAt(i).findViewById(label)).getText()).append(' ');
		return names.toString().trim();
	}

	/**
	 * Confirms whichever alert dialog opened last, which here is the log-out confirmation.
	 */
	static void yes() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void chooserAddsRemovesAndChoosesAccounts() throws Exception {
		saveAccount(user("Ann"), "Ann");
		saveAccount(user("Bob"), "Bob");
		JSONObject cy = user("Cy");
		FacebookMainActivity hub = Robolectric.buildActivity(FacebookMainActivity.class, hub("getUserInfo")).setup().get();
		ViewGroup rows = view(hub, "accountsFragment", R.id.loginContainer);
		await(() -> names(rows, R.id.accName).equals("Ann Bob"));

		// fbShare adds the user the sign-in service signs in, the one user() made last, so Cy
		// becomes the third row and the third saved entry.
		rows.getRootView().findViewById(R.id.fbShare).performClick();
		await(() -> names(rows, R.id.accName).equals("Ann Bob Cy"));
		assertEquals(cy.getString("id"), saved().getJSONObject(2).getString("userId"));

		// Row 1 is Bob; a saved account's button reads as log-out, not log-in.
		Button logOut = rows.getChildAt(1).findViewById(R.id.loginButton);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.logout), logOut.getText().toString());
		logOut.performClick();
		yes();
		await(() -> names(rows, R.id.accName).equals("Ann Cy"));
		assertEquals(2, saved().length());

		// Tapping a row chooses that account, and the hub finishes with its name.
		rows.getChildAt(0).performClick();
		await(hub::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(hub).getResultCode());
		assertEquals("Ann", shadowOf(hub).getResultIntent().getStringExtra("userName"));
	}

	@Test
	public void accountListAddsTheGivenAccountAndLogsOneOut() throws Exception {
		saveAccount(user("Ann"), "Ann");
		JSONObject bob = user("Bob");
		FacebookShowAccountsActivity list = Robolectric.buildActivity(FacebookShowAccountsActivity.class, new android.content.Intent(
				RuntimeEnvironment.getApplication(), FacebookShowAccountsActivity.class).putExtra("fbAppId", APP).putExtra("accessToken", bob.getString("access_token"))).setup().get();
		ViewGroup rows = list.findViewById(R.id.accounts_layout);
		// The list holds the saved Ann plus Bob, who comes from the token in the intent; the count
		// check keeps the name check from passing on a half-built list.
		await(() -> rows.getChildCount() == 2 && names(rows, R.id.userName).equals("Ann Bob"));

		Button logOut = rows.getChildAt(0).findViewById(R.id.loginButton);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.logout), logOut.getText().toString());
		logOut.performClick();
		yes();
		await(() -> rows.getChildCount() == 1 && names(rows, R.id.userName).equals("Bob"));
		// With Ann logged out, Bob is the only stored entry, so he sits at index 0.
		assertEquals(bob.getString("id"), saved().getJSONObject(0).getString("userId"));
	}
}
