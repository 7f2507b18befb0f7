package com.taldetor.android.promo;

import android.view.View;

class PromoCloseClickListener implements android.view.View.OnClickListener {
	final PromoActivity activity;

	PromoCloseClickListener(PromoActivity promoactivity) {
		super();
		activity = promoactivity;
	}

	@Override
	public void onClick(View view) {
		activity.setResult(-1);
		activity.finish();
	}
}
