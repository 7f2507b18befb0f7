package com.taldetor.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;
import garteto.request.UserRefreshTask;
import garteto.request.UserUpdateController;

import java.util.concurrent.Callable;

/**
 * What the tests share: waiting while the main looper runs (the app's requests answer on worker
 * threads), and the session user's sign-up and log-out against the stand-in server.
 */
public class TestSupport {

	private static int names = 0;

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, at most 60 s. */
	public static void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 60000;
		try {
			for (idle(); !condition.call(); idle()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(10);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** A login name no test used before. */
	public static String unique(String prefix) {
		return prefix + System.currentTimeMillis() % 100000000 + (++names);
	}

	public static User me() {
		return SessionManager.getInstance().getUser();
	}

	/** The session user signs up with a new login name made from prefix; answers that name. */
	public static String register(String prefix, String password) {
		String login = unique(prefix);
		new UserUpdateController(null).updateProfile(password, password, login + "@mail.example", login.toUpperCase(), login, "{}");
		await(() -> login.equals(me().getUsername()));
		return login;
	}

	/** Logs out: the device gets a new anonymous user. */
	public static void logout() {
		String name = me().getUsername();
		new UserRefreshTask(null).refresh();
		await(() -> me().getUsername() != null && !name.equals(me().getUsername()));
	}
}
