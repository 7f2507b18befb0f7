// Stand-in for the Facebook client's helpers (the old Android SDK's Util): reply parsing, cookie
// clearing, and the HTTP call that FacebookRequest and FacebookSession make.
package com.taldetor.android.facebook;

import android.content.Context;
import android.os.Bundle;
import android.webkit.CookieManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class Util {

	private Util() {
	}

	/** Parses a Graph reply; an {"error":{...}} reply becomes a FacebookException. */
	public static JSONObject parseJson(String response) throws JSONException, FacebookException {
		JSONObject json = new JSONObject(response);
		if (json.has("error")) {
			throw new FacebookException(json.getJSONObject("error").optString("message"));
		}
		return json;
	}

	/** Drops the cookies a sign-in left in the WebView cookie store. */
	public static void clearCookies(Context context) {
		CookieManager.getInstance().removeAllCookies(null);
	}

	static String encodeUrl(Bundle params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			if (value == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(key, "UTF-8")).append('=').append(URLEncoder.encode(value.toString(), "UTF-8"));
		}
		return sb.toString();
	}

	/** Calls url with params (in the query for GET, as a form body otherwise) and returns the body, error replies included. */
	static String openUrl(String url, String method, Bundle params) throws IOException {
		String query = encodeUrl(params);
		boolean get = "GET".equals(method);
		HttpURLConnection conn = (HttpURLConnection) new URL(get && query.length() > 0 ? url + "?" + query : url).openConnection();
		conn.setRequestMethod(method);
		if (!get) {
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(query.getBytes("UTF-8"));
			out.close();
		}
		InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (in != null) {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				body.write(buf, 0, n);
			}
			in.close();
		}
		conn.disconnect();
		return body.toString("UTF-8");
	}
}
