/*
 * A click opens PromoActivity's other-games screen when a network is available, and otherwise
 * shows a message dialog with fixed arguments and the platform info icon.
 */
package com.taldetor.android.promo;

import android.view.View;

import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;

class NetworkCheckClickListener implements android.view.View.OnClickListener {
	final PromoActivity activity;

	NetworkCheckClickListener(PromoActivity promoactivity) {
		super();
		activity = promoactivity;
	}

	@Override
	public void onClick(View view) {
		// With no network, openOtherGames is not called at all.
		if (!NetworkUtils.isNetworkAvailable(activity))
			DialogUtils.showMessageDialog(activity, 2131230745, 2131230746, 2131230747, 2131230748,
					android.R.drawable.ic_dialog_info);
		else
			activity.openOtherGames();
	}
}
