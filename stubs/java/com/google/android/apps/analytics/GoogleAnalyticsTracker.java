// Stand-in for the Google Analytics Android SDK v1 tracker (libGoogleAnalytics.jar, not served by
// any registry). It keeps the hits in memory and flush() hands them to the log; nothing is sent.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class GoogleAnalyticsTracker {
	/** Placeholder account id; no real one is kept in the code. */
	public static final String ACCOUNT_ID = "UA-00000000-0";

	private static GoogleAnalyticsTracker instance;

	private final List<String> hits = new ArrayList<String>();
	private final String[] customVars = new String[6];
	private String accountId;

	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) instance = new GoogleAnalyticsTracker();
		return instance;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
	}

	public void setCustomVar(int index, String name, String value) {
		customVars[index] = name + "=" + value;
	}

	public synchronized void trackPageView(String page) {
		hits.add("page " + page + vars());
	}

	public synchronized void trackEvent(String category, String action, String label, int value) {
		hits.add("event " + category + "/" + action + "/" + label + "/" + value + vars());
	}

	public synchronized void flush() {
		for (String hit : hits) Log.d("Analytics", accountId + " " + hit);
		hits.clear();
	}

	private String vars() {
		StringBuilder sb = new StringBuilder();
		for (String v : customVars) if (v != null) sb.append(' ').append(v);
		return sb.toString();
	}
}
