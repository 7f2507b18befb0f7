package com.taldetor.android;

import android.content.SharedPreferences;

import org.json.JSONObject;

import garteto.util.DialogUtils;

/**
 * Applies the remote settings item of this app on the UI thread: stores the update offer
 * ("expired", "upgradeMessage", "marketQuery", "directDownload") and the fan count, and shows the
 * update offer when the app has expired, else the server's message if it sends one.
 */
class ConfigItemCallback implements Runnable {
	final BaseActivity activity;
	final JSONObject item;

	ConfigItemCallback(BaseActivity activity, JSONObject item) {
		this.activity = activity;
		this.item = item;
	}

	public void run() {
		SharedPreferences prefs = AppConfig.getPrefs(activity);
		boolean expired = item.optBoolean("expired", false);
		prefs.edit().putBoolean("expired", expired)
				.putString("upgradeMessage", item.optString("upgradeMessage", "Update Available"))
				.putString("marketQuery", item.optString("marketQuery", activity.getPackageName()))
				.putBoolean("directDownload", item.optBoolean("directDownload", false)).commit();
		AppConfig.fanCount = item.optInt("fanCount", AppConfig.fanCount);
		if (expired) {
			activity.upgradeMessage = prefs.getString("upgradeMessage", "");
			activity.marketQuery = prefs.getString("marketQuery", "");
			DialogUtils.showUpgradeDialog(activity, activity.appName, activity.appNameShort, activity.appType,
					activity.marketQuery, activity.upgradeMessage, prefs.getBoolean("directDownload", false),
					"" + AppConfig2.getInstance().getVersion(), new CallbackAdapter(this));
		} else if (item.has("upgradeMessage")) {
			activity.upgradeMessage = item.optString("upgradeMessage");
			activity.showDialog(104);
		}
	}
}
