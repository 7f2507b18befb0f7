package com.taldetor.android;

import android.app.Application;
import android.content.pm.PackageManager;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * Process-wide app state: the version, the user's identity and name, the market query from the
 * remote settings, and the analytics tracker they are reported with.
 */
public class AppConfig2 {
	private static AppConfig2 instance;

	private Application application;
	private String identity;
	private String userName;
	private String marketQuery;

	public static synchronized AppConfig2 getInstance() {
		if (instance == null) instance = new AppConfig2();
		return instance;
	}

	/** The application is taken by init; a null one just returns the instance. */
	public static AppConfig2 getInstance(Application application) {
		AppConfig2 config = getInstance();
		if (application != null) config.init(application);
		return config;
	}

	public void init(Application application) {
		if (this.application != null || application == null) return;
		this.application = application;
		getTracker().start(GoogleAnalyticsTracker.ACCOUNT_ID, application);
	}

	public void setIdentity(String identity) {
		this.identity = identity;
		getTracker().setCustomVar(1, "identity", identity);
	}

	public void setUserName(String userName) {
		this.userName = userName;
		getTracker().setCustomVar(2, "userName", userName);
	}

	public void setMarketQuery(String marketQuery) {
		this.marketQuery = marketQuery;
	}

	/** The installed versionCode, 0 before init. */
	public int getVersion() {
		if (application == null) return 0;
		try {
			return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	public GoogleAnalyticsTracker getTracker() {
		return GoogleAnalyticsTracker.getInstance();
	}

	public static void trackEvent(String action) {
		getInstance().getTracker().trackEvent("app", action, action, 1);
	}
}
