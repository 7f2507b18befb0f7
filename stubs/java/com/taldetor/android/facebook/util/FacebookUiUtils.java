// Stand-in for the Facebook client's screen helpers: WebView set-up, thumbnail size, the user
// header, the no-connection message, and dropping a signed-out account.
package com.taldetor.android.facebook.util;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetor.android.facebook.Util;

import garteto.util.AlbumCache;

import org.json.JSONArray;
import org.json.JSONObject;

public final class FacebookUiUtils {

	private FacebookUiUtils() {
	}

	public static void setupWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
	}

	/** Side of a grid thumbnail in CSS px: three to a row, with a 1px border each. */
	public static float getThumbnailSize(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return (dm.widthPixels / dm.density - 1) / 3 - 1;
	}

	public static void showLoading(Activity activity, RelativeLayout layout) {
		layout.setVisibility(View.VISIBLE);
	}

	public static void showUserLayout(Activity activity, RelativeLayout layout) {
		layout.setVisibility(View.VISIBLE);
	}

	/** Puts the user's name and square avatar in the header of root (views "subtitle" and "friendMain"). */
	public static void showUserInfo(View root, Activity activity, String name, String id, String css) {
		View title = root.findViewById(viewId(activity, "subtitle"));
		if (title instanceof TextView) {
			((TextView) title).setText(name);
		}
		View avatar = root.findViewById(viewId(activity, "friendMain"));
		if (avatar instanceof WebView) {
			String html = "<html><head>" + css + "</head><body style=\"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">"
					+ "<img src='http://graph.facebook.com/" + TextUtils.htmlEncode(id) + "/picture?type=square' style=\"width:30px;height:30px;\" /></body></html>";
			((WebView) avatar).loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		}
	}

	public static void showNoNetworkMessage(Activity activity) {
		int text = activity.getResources().getIdentifier("facebook_error_no_connection", "string", activity.getPackageName());
		Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
	}

	/** Drops the WebView caches the Facebook screens filled. */
	public static void cleanup(Activity activity) {
		activity.deleteDatabase("webview.db");
		activity.deleteDatabase("webviewCache.db");
	}

	public static void clearSession(Activity activity) {
		SessionStore.clear(activity);
		Util.clearCookies(activity);
	}

	/** Saves accounts without the one holding token as the stored "fbAccounts" list. */
	public static void removeAccount(Activity activity, JSONArray accounts, String token) {
		JSONArray kept = new JSONArray();
		for (int i = 0; i < accounts.length(); i++) {
			JSONObject account = accounts.optJSONObject(i);
			if (account != null && !account.optString("accessToken").equals(token)) {
				kept.put(account);
			}
		}
		new AlbumCache().save(activity, "fbAccounts", kept);
	}

	private static int viewId(Activity activity, String name) {
		return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
	}
}
