package com.taldetor.android.api.model;

import org.json.JSONObject;

/**
 * The app extension the server sends (app_ext): the newest version and how to offer it, plus the
 * extras object with the app's server-side settings.
 */
public class UserProfile {

	private final boolean updateForced;
	private final int versionCode;
	private final String updateMessage;
	private final String marketPackage;
	private final JSONObject extras;

	public UserProfile(JSONObject json) {
		if (json == null)
			json = new JSONObject();
		updateForced = json.optBoolean("forced", false);
		versionCode = json.optInt("version_code", 0);
		updateMessage = json.optString("update_message", null);
		marketPackage = json.optString("market_package", null);
		extras = json.optJSONObject("extras") != null ? json.optJSONObject("extras") : new JSONObject();
	}

	public boolean isUpdateForced() {
		return updateForced;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public String getUpdateMessage() {
		return updateMessage;
	}

	public String getMarketPackage() {
		return marketPackage;
	}

	public JSONObject getExtras() {
		return extras;
	}
}
