package com.taldetor.android.promo;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import garteto.util.NetworkUtils;

/** What the stand-in hosts were sent, and the settings item they answer. */
public class StandIn {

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
