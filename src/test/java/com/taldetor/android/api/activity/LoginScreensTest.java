/*
 * Drives the log-in screens through Robolectric against the server that ServerTest starts.
 * openLogin builds a fresh LoginFragmentActivity and keeps its decor view, and logInAs and signUp
 * fill its fields by id and press submit. Each test first sets up an account with the inherited
 * register and logout helpers. It then waits with await for the screen to finish or for a toast,
 * and checks the session user through me(). A refused attempt leaves the anonymous "player_" user
 * in place.
 */
package com.taldetor.android.api.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Log-in, sign-up, password reset and the login name search (LoginFragmentActivity and its fragments). */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends ServerTest {

	/**
	 * Set by openLogin, which every form test must call first, because root is the view that the
	 * type and click helpers search by id.
	 */
	private LoginFragmentActivity login;
	private View root;

	private void openLogin() {
		// setup() takes the activity through create, start and resume, so the fragment views exist
		// before any lookup.
		login = Robolectric.buildActivity(LoginFragmentActivity.class, appIntent(LoginFragmentActivity.class)).setup().get();
		root = login.getWindow().getDecorView();
	}

	/**
	 * The login outcome arrives asynchronously, so callers await either the finish or a toast.
	 */
	private void logInAs(String name, String password) {
		openLogin();
		type(root, R.id.login_username_edit, name);
		type(root, R.id.login_password_edit, password);
		click(root, R.id.login_submit_button);
	}

	@Test
	public void logIn() {
		// The name that register returns is typed, not the literal, because accounts get names
		// that no other test used.
		String alice = register("alice", "secret1");
		logout();
		logInAs(alice, "secret1");
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(alice, me().getUsername());
		assertTrue(me().isRegistered());
	}

	@Test
	public void wrongPasswordRefused() {
		String alice = register("alice", "secret1");
		logout();
		logInAs(alice, "secret2");
		// A wrong password keeps the screen open and shows the wrong-credentials toast, and the
		// session stays on the anonymous user.
		await(() -> string(R.string.msg_login_wrong_credentials).equals(toast()));
		assertFalse(login.isFinishing());
		assertTrue(me().getUsername().startsWith("player_"));
	}

	private void signUp(String username, String password, String confirmation) {
		openLogin();
		click(root, R.id.login_sign_up_button);
		type(root, R.id.register_name, "Bob");
		type(root, R.id.register_username, username);
		type(root, R.id.register_email, username.replace(" ", "") + "@mail.example");
		type(root, R.id.register_password, password);
		type(root, R.id.register_password_confirm, confirmation);
		((CheckBox) root.findViewById(R.id.register_terms_check)).setChecked(true);
		click(root, R.id.register_submit_button);
	}

	@Test
	public void register() {
		String bob = unique("bob");
		signUp(bob, "secret1", "secret1");
		await(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals(bob, me().getUsername());
		assertEquals(bob + "@mail.example", me().getEmail());
		assertTrue(me().isRegistered());
	}

	@Test
	public void loginNameBreakingTheRuleRefused() {
		// No await comes before the toast check, so the refusal must already be shown when click
		// and its idle() return.
		signUp("b o", "secret1", "secret1");
		assertEquals(string(R.string.msg_username_invalid), toast());
		assertTrue(me().getUsername().startsWith("player_"));
	}

	@Test
	public void registerWithOtherConfirmationRefused() {
		signUp(unique("bob"), "secret1", "secret2");
		await(() -> string(R.string.msg_register_passwords_differ).equals(toast()));
		assertFalse(me().isRegistered());
	}

	@Test
	public void resetPassword() {
		String carol = register("carol", "secret1");
		logout();
		openLogin();
		click(root, R.id.login_forgot_password_button);
		type(root, R.id.reset_password_email, carol + "@mail.example");
		click(root, R.id.reset_password_submit_button);
		await(() -> string(R.string.msg_reset_password_sent).equals(toast()));
		// After the mail is sent, the reset fragment is gone and the login form's submit button is
		// back in the view tree.
		assertTrue(root.findViewById(R.id.reset_password_email) == null && root.findViewById(R.id.login_submit_button) != null);
	}

	@Test
	public void pickLoginNameFromSuggestions() {
		String dave = register("dave", "secret1");
		logout();
		// The login-name edit screen is built on its own, not reached through the login screen.
		Activity edit = Robolectric.buildActivity(UserLoginNameEditFragmentActivity.class, appIntent(UserLoginNameEditFragmentActivity.class)).setup().get();
		View page = edit.getWindow().getDecorView();
		type(page, R.id.username_search_edit, dave);
		click(page, R.id.username_search_button);
		ListView list = (ListView) page.findViewById(R.id.username_search_list);
		// Searching a taken name yields three suggestions, and the first is the name with "1"
		// appended: "dave" gives "dave1".
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals(dave + "1", list.getAdapter().getItem(0));
		// Clicking position 0 makes that suggestion the session user's login name and closes the
		// screen with RESULT_OK.
		list.performItemClick(null, 0, 0);
		await(edit::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
		assertEquals(dave + "1", me().getUsername());
	}
}
