package com.taldetor.android.api.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.taldetor.android.TestSupport;

import garteto.request.SessionManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The stand-in server runs and the app (TaldetorApplication) has started its session with it: an
 * anonymous "player_" user. Accounts get names no other test used.
 */
abstract class ServerTest extends TestSupport {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void awaitSession() {
		await(() -> SessionManager.getInstance() != null && SessionManager.getInstance().hasSession());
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
