/*
 * A click opens the market page for PromoActivity's promoInfo app, passing a tracking query. With
 * no network it shows the shared message dialog instead, and with a null promoInfo it does
 * nothing.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;

class PromoInstallClickListener implements android.view.View.OnClickListener {
	final PromoActivity activity;

	PromoInstallClickListener(PromoActivity promoactivity) {
		super();
		activity = promoactivity;
	}

	@Override
	public void onClick(View view) {
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			DialogUtils.showMessageDialog(activity, 2131230745, 2131230746, 2131230747, 2131230748,
					android.R.drawable.ic_dialog_info);
		} else if (activity.promoInfo != null) {
			// Example: appType "free", appId "7" and package "a.b" give
			// from=free_7&to=a.b&campaign=promo_install&action=1, with no URL encoding of the
			// values.
			String s1 = (new StringBuilder("from=")).append(activity.appType).append("_").append(activity.appId).append("&to=")
					.append(activity.promoInfo.getPackageName())
					.append("&campaign=promo_install&action=1").toString();
			NetworkUtils.openMarketPage(activity, activity.promoInfo.getImageUrl(), null, activity.promoInfo.getPackageName(), s1,
					activity.appType, activity.promoInfo.getPackageName());
		}
	}
}
