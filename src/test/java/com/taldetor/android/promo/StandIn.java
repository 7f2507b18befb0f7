package com.taldetor.android.promo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import garteto.util.NetworkUtils;

/** Waiting on the app's background work, and what the stand-in hosts were sent. */
public class StandIn {

	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The requests a tracking host recorded that carry the given parameter value. */
	public static JSONArray recorded(String host, String key, String value) {
		JSONArray all = NetworkUtils.fetch("http://" + host + "/log").optJSONArray("requests"), found = new JSONArray();
		for (int i = 0; i < all.length(); i++)
			if (value.equals(all.optJSONObject(i).optString(key))) found.put(all.optJSONObject(i));
		return found;
	}

	/** Sets (fields given) or drops (null) this app's item on the stand-in settings host. */
	public static void settingsItem(String fields) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://config.example/android/settings.php?appType=photo&appId=viewer").openConnection();
		c.setRequestMethod(fields == null ? "DELETE" : "POST");
		if (fields != null) {
			c.setDoOutput(true);
			c.getOutputStream().write(fields.getBytes("UTF-8"));
		}
		new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}
}
