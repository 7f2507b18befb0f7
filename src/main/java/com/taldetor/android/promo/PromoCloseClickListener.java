/*
 * A click ends PromoActivity with RESULT_OK. Unlike the promo send listeners, it records no
 * analytics.
 */
package com.taldetor.android.promo;

import android.app.Activity;
import android.view.View;

class PromoCloseClickListener implements android.view.View.OnClickListener {
	final PromoActivity activity;

	PromoCloseClickListener(PromoActivity promoactivity) {
		super();
		activity = promoactivity;
	}

	@Override
	public void onClick(View view) {
		// Set before finish() so the caller gets it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
