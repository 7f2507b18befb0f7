package com.taldetor.android.promo;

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
		activity.setResult(-1);
		activity.finish();
		AnalyticsTracker.getInstance(activity).trackPageView("promoSend:exit");
	}
}
