package com.taldetor.android;

import android.app.Application;
import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The remote settings of the app (fetched by ConfigFetchTask), the screens waiting for them, and
 * the cross-promotion pages they point at.
 */
public class SinContext {
	public static String promoBaseUrl = "http://promo-host.example/android/promo/index.php";

	private static SinContext instance;

	Context context;
	JSONObject settings;
	final Object lock = new Object();
	final ArrayList<ActivityHost> listeners = new ArrayList<ActivityHost>();

	/**
	 * A null application just returns the instance. The application's start (a new application)
	 * begins a fresh context that fetches the settings.
	 */
	public static synchronized SinContext getInstance(Application application) {
		if (instance == null || application != null && instance.context != application) {
			instance = new SinContext();
			instance.context = application;
			if (application != null) new ConfigFetchTask(instance).execute();
		}
		return instance;
	}

	/** The screen gets the settings once fetched, at once if they are in already. */
	public void addListener(ActivityHost listener) {
		synchronized (lock) {
			listeners.add(listener);
			if (settings != null) listener.onConfigLoaded(settings);
		}
	}

	public void removeListener(ActivityHost listener) {
		synchronized (lock) {
			listeners.remove(listener);
		}
	}

	/** The market query for the promoted apps of this type: the remote one, else the type. */
	public String getPromoQuery(String appType) {
		return settings != null ? settings.optString("marketQuery", appType) : appType;
	}

	public String getOtherGamesQuery() {
		return settings != null ? settings.optString("otherGamesQuery", "other_games") : "other_games";
	}

	public static void trackEvent(String category, String action, String label, int value) {
		AppConfig2.getInstance().getTracker().trackEvent(category, action, label, value);
	}
}
