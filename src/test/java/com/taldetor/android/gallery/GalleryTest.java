package com.taldetor.android.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldetor.android.TestSupport;

import garteto.membox.GalleryApi;
import garteto.network.HttpApiClient;
import garteto.request.ApiBootstrap;
import garteto.request.AppUserManager;
import garteto.request.SessionManager;
import garteto.request.UserUpdateController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;

/**
 * The stand-in server runs with fresh data and the app has started its session. Helpers sign
 * users up, put items in the gallery, play a page's part (its bridge calls and its requests) and
 * wait for replies while the main looper runs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GalleryTest extends TestSupport {

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	@Before
	public void startSession() {
		StubServer.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		new ApiBootstrap().init(RuntimeEnvironment.getApplication());
		await(() -> SessionManager.getInstance().hasSession());
	}

	/** The API calls a test starts answer within it, so none reaches the next test's session. */
	@After
	public void finishCalls() {
		await(() -> Thread.getAllStackTraces().keySet().stream()
				.noneMatch(t -> t.getClass().getName().startsWith(HttpApiClient.class.getName() + "$")));
	}

	/** The session user signs up as login and agrees to the terms; answers the new id. */
	static int signUp(String login) {
		new UserUpdateController(null).updateProfile("secret1", "secret1", login + "@mail.example", login.toUpperCase(), login, "");
		await(() -> login.equals(me().getUsername()));
		new AppUserManager(null).updatePrefs("{\"terms_agreed\":true}");
		await(() -> SessionManager.getInstance().getAppUser().getUserPrefs().optBoolean("terms_agreed"));
		return me().getId();
	}

	/** The session user as the gallery calls expect it. */
	static JSONObject userJson() throws Exception {
		return new JSONObject().put("id", me().getId()).put("uname", me().getUsername()).put("name", "")
				.put("avatar", "").put("profile_url", "").put("social_type", "si");
	}

	/** A small picture under external storage. */
	static String picture(String name) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** The session user puts a published item in the gallery; answers its id. */
	static int upload(String title, String tags, JSONObject location) throws Exception {
		return Integer.parseInt((String) GalleryApi.uploadFile(userJson(), "viewer", "photo", title, tags, true, "photo",
				picture(title.hashCode() + ".png"), 0, location == null ? new JSONObject() : location).get("itemId"));
	}

	/** What a page gets from the stand-in server. */
	static JSONObject page(String url) throws Exception {
		return new JSONObject(new String(bytes(url), "UTF-8"));
	}

	static byte[] bytes(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	/** The item the photos host keeps, with its comments and rates. */
	static JSONObject item(int id) throws Exception {
		return page("http://photos.example/items/" + id + "/json?c_info=1&r_info=1").optJSONObject("item");
	}

	/** The script call the screen last sent to its page. */
	static String script(WebView webView) {
		return shadowOf(webView).getLastLoadedUrl();
	}

	/** Calls the page's bridge ("obj") as the page's script does. */
	static Object js(WebView webView, String method, Object... args) throws Exception {
		Object bridge = shadowOf(webView).getJavascriptInterface("obj");
		for (Method m : bridge.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				return m.invoke(bridge, args);
			}
		throw new NoSuchMethodException(method);
	}

	static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}
}
