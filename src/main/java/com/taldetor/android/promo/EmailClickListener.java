/*
 * A click starts the activity's email share, then logs a "clicks" event labelled
 * share_<source>_email and a "promoSend:email" page view.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.AnalyticsTracker;

class EmailClickListener implements android.view.View.OnClickListener {
	final PromoSendActivity activity;

	EmailClickListener(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onClick(View view) {
		activity.shareByEmail();
		// With source "menu", for example, the event label becomes share_menu_email.
		AnalyticsTracker.getInstance(activity).trackEvent("clicks", (new StringBuilder("share_")).append(activity.source).append("_email").toString(), "clicked", 1);
		AnalyticsTracker.getInstance(activity).trackPageView("promoSend:email");
	}
}
