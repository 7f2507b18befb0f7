/*
 * A click on the bound view ends PromoSendActivity with RESULT_CANCELED, then records a
 * "promoSend:cancel" page view.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

import garteto.util.AnalyticsTracker;

class CancelClickListener implements android.view.View.OnClickListener {
	final PromoSendActivity activity;

	CancelClickListener(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onClick(View view) {
		// Set before finish() so the calling activity receives this result.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
		AnalyticsTracker.getInstance(activity).trackPageView("promoSend:cancel");
	}
}
