// Stand-in for the Google Analytics Android SDK v1 install-referrer receiver (not served by any
// registry). It keeps the last referrer it was given; nothing is sent.
package com.google.android.apps.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AnalyticsReceiver extends BroadcastReceiver {
	public static String lastReferrer;

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null) lastReferrer = referrer;
	}
}
