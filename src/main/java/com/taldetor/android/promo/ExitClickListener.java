/*
 * A click ends PromoSendActivity with RESULT_OK rather than the cancel listener's RESULT_CANCELED,
 * then logs a "promoSend:exit" page view.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

import garteto.util.AnalyticsTracker;

class ExitClickListener implements android.view.View.OnClickListener {
	final PromoSendActivity activity;

	ExitClickListener(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onClick(View view) {
		// Set before finish() so the caller receives it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
		AnalyticsTracker.getInstance(activity).trackPageView("promoSend:exit");
	}
}
