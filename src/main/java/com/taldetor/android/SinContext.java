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

	/** The application is taken the first time; a null one just returns the instance. */
	public static synchronized SinContext getInstance(Application application) {
		if (instance == null) instance = new SinContext();
		if (instance.context == null && application != null) instance.context = application;
		return instance;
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
