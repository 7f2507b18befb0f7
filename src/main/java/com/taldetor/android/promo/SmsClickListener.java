/*
 * A click starts the activity's SMS share, then logs a "clicks" event labelled share_<source>_sms
 * and a "promoSend:sms" page view.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.AnalyticsTracker;

class SmsClickListener implements android.view.View.OnClickListener {
	final PromoSendActivity activity;

	SmsClickListener(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onClick(View view) {
		// The share call comes first, so it has already run if a tracking call throws.
		activity.shareBySms();
		AnalyticsTracker.getInstance(activity).trackEvent("clicks", (new StringBuilder("share_")).append(activity.source).append("_sms").toString(), "clicked", 1);
		AnalyticsTracker.getInstance(activity).trackPageView("promoSend:sms");
	}
}
