/*
 * A click starts the activity's share to Twitter, then logs a "clicks" event labelled
 * share_<source>_twitter and a "promoSend:twitter" page view.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.AnalyticsTracker;

class TwitterClickListener implements android.view.View.OnClickListener {
	final PromoSendActivity activity;

	TwitterClickListener(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onClick(View view) {
		activity.shareToTwitter();
		// With source "menu", for example, the label becomes share_menu_twitter.
		AnalyticsTracker.getInstance(activity).trackEvent("clicks", (new StringBuilder("share_")).append(activity.source).append("_twitter").toString(), "clicked", 1);
		AnalyticsTracker.getInstance(activity).trackPageView("promoSend:twitter");
	}
}
