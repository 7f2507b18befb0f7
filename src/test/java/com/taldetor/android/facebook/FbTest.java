package com.taldetor.android.facebook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;

import com.taldetor.android.facebook.activity.FacebookMainActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import garteto.util.AlbumCache;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;
import stubserver.StubServer;

/** Shared set-up: Facebook test users on the stand-in Graph, the hub's intent, waiting and page bridges. */
public abstract class FbTest {

	static final String APP = "placeholder-fb-app-id";

	@Before
	public void startServer() {
		StubServer.start();
	}

	/** A Graph call made straight to the stand-in server, as a test fixture. */
	static JSONObject graph(String method, String path, String token, String... params) throws Exception {
		StringBuilder form = new StringBuilder("access_token=" + token);
		for (int i = 0; i < params.length; i += 2)
			form.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		boolean get = method.equals("GET");
		HttpURLConnection c = (HttpURLConnection) new URL("https://graph.facebook.com/" + path + (get ? "?" + form : "")).openConnection();
		c.setRequestMethod(method);
		if (!get) {
			c.setDoOutput(true);
			c.getOutputStream().write(form.toString().getBytes("UTF-8"));
		}
		InputStream in = c.getResponseCode() >= 400 ? c.getErrorStream() : c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		String body = out.toString("UTF-8");
		return body.startsWith("[") ? new JSONObject().put("data", new JSONArray(body)) : body.startsWith("{") ? new JSONObject(body) : new JSONObject();
	}

	/** Makes a test user, who is then the one the sign-in service signs in: {id, access_token}. */
	public static JSONObject user(String name) throws Exception {
		return graph("POST", APP + "/accounts/test-users", "", "name", name);
	}

	public static void befriend(JSONObject a, JSONObject b) throws Exception {
		graph("POST", a.getString("id") + "/friends/" + b.getString("id"), a.getString("access_token"));
	}

	static String album(JSONObject owner, String name, int photos) throws Exception {
		String id = graph("POST", "me/albums", owner.getString("access_token"), "name", name).getString("id");
		for (int i = 0; i < photos; i++)
			graph("POST", id + "/photos", owner.getString("access_token"), "source", "photo" + i, "message", name + i);
		return id;
	}

	/** Saves the user as the hub's one saved account, as MainFragment.saveAccount does. */
	static void saveAccount(JSONObject user, String name) throws Exception {
		JSONArray accounts = new AlbumCache().load(RuntimeEnvironment.getApplication(), "fbAccounts", new JSONArray());
		accounts.put(new JSONObject().put("userId", user.getString("id")).put("userName", name).put("userProfileUrl", "")
				.put("userEmail", "").put("accessToken", user.getString("access_token")));
		new AlbumCache().save(RuntimeEnvironment.getApplication(), "fbAccounts", accounts);
	}

	static Intent hub(String method) {
		return new Intent(RuntimeEnvironment.getApplication(), FacebookMainActivity.class).putExtra("fbAppId", APP).putExtra("method", method);
	}

	/** Runs the main looper, its clock included, until done. */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 60000; !done.getAsBoolean(); Thread.sleep(10)) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	/** The view with this id inside the fragment tagged tag, once that fragment is shown. */
	static <T extends View> T view(FragmentActivity activity, String tag, int id) throws InterruptedException {
		await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null
				&& activity.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
		return activity.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
	}

	/** The page the WebView shows, once it holds text. */
	static String page(WebView web, String text) throws InterruptedException {
		ShadowWebView shadow = shadowOf(web);
		await(() -> String.valueOf(shadow.getLastLoadDataWithBaseURL() == null ? shadow.getLastLoadData() == null ? null
				: shadow.getLastLoadData().data : shadow.getLastLoadDataWithBaseURL().data).contains(text)
				|| String.valueOf(shadow.getLastLoadedUrl()).contains(text));
		return shadow.getLastLoadDataWithBaseURL() != null ? shadow.getLastLoadDataWithBaseURL().data : String.valueOf(shadow.getLastLoadedUrl());
	}

	/** Calls the page bridge "obj" as the page's script would. */
	static void js(WebView web, String method, Object... args) throws Exception {
		Object bridge = shadowOf(web).getJavascriptInterface("obj");
		for (Method m : bridge.getClass().getMethods())
			if (m.getName().equals(method) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				m.invoke(bridge, args);
				return;
			}
		fail("no bridge method " + method);
	}
}
