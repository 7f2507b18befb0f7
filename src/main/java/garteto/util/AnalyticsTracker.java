package garteto.util;

import android.content.Context;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The app's page views and events, reported through the Google Analytics tracker.
 */
public class AnalyticsTracker {
	private static AnalyticsTracker instance;

	private final GoogleAnalyticsTracker tracker;

	private AnalyticsTracker(Context context) {
		tracker = GoogleAnalyticsTracker.getInstance();
		tracker.start(GoogleAnalyticsTracker.ACCOUNT_ID, context.getApplicationContext());
	}

	public static synchronized AnalyticsTracker getInstance(Context context) {
		if (instance == null) instance = new AnalyticsTracker(context);
		return instance;
	}

	public void trackPageView(String page) {
		tracker.trackPageView("/" + page);
	}

	public void trackEvent(String action) {
		trackEvent("app", action, action, 1);
	}

	public void trackEvent(String category, String action, String label, int value) {
		tracker.trackEvent(category, action, label, value);
	}
}
