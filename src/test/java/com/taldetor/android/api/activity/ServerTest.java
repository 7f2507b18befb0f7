package com.taldetor.android.api.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;
import garteto.request.UserRefreshTask;
import garteto.request.UserUpdateController;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The stand-in server runs and the app (TaldetorApplication) has started its session with it: an
 * anonymous "player_" user. Accounts get names no other test used.
 */
abstract class ServerTest {

	private static int names = 0;

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void awaitSession() {
		await(() -> SessionManager.getInstance() != null && SessionManager.getInstance().hasSession());
	}

	/** A login name no test used before. */
	static String unique(String prefix) {
		return prefix + System.currentTimeMillis() % 100000000 + (++names);
	}

	static User me() {
		return SessionManager.getInstance().getUser();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds (requests answer on worker threads). */
	static void await(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The session user signs up with a new login name made from prefix (the set-up step of the tests that need an account). */
	static String register(String prefix, String password) {
		String login = unique(prefix);
		new UserUpdateController(null).updateProfile(password, password, login + "@mail.example", login.toUpperCase(), login, "{}");
		await(() -> login.equals(me().getUsername()));
		return login;
	}

	/** Logs out: the device gets a new anonymous user. */
	static void logout() {
		String name = me().getUsername();
		new UserRefreshTask(null).refresh();
		await(() -> me().getUsername() != null && !name.equals(me().getUsername()));
	}

	/** The extras the app's screens expect from their caller. */
	static Intent appIntent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("fbAppId", "app").putExtra("fbAppName", "Viewer")
				.putExtra("fApiKey", "k").putExtra("fApiSecret", "s").putExtra("twitterConsumer", "c").putExtra("twitterConsumerSecret", "cs");
	}

	static void type(View root, int id, String text) {
		((TextView) root.findViewById(id)).setText(text);
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}
}
