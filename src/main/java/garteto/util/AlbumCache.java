package garteto.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON kept between runs under a key (albums, accounts, the session user, ...). Saving null
 * removes the key.
 */
public class AlbumCache {

	public void save(Context context, String key, JSONObject value) {
		put(context, key, value == null ? null : value.toString());
	}

	public void save(Context context, String key, JSONArray value) {
		put(context, key, value == null ? null : value.toString());
	}

	public JSONObject load(Context context, String key, JSONObject defaultValue) {
		String s = prefs(context).getString(key, null);
		try {
			return s == null ? defaultValue : new JSONObject(s);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	public JSONArray load(Context context, String key, JSONArray defaultValue) {
		String s = prefs(context).getString(key, null);
		try {
			return s == null ? defaultValue : new JSONArray(s);
		} catch (JSONException e) {
			return defaultValue;
		}
	}

	private static void put(Context context, String key, String value) {
		SharedPreferences.Editor editor = prefs(context).edit();
		if (value == null) editor.remove(key);
		else editor.putString(key, value);
		editor.commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("album_cache", Context.MODE_PRIVATE);
	}
}
