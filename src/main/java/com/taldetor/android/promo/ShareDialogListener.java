/*
 * A click shows PromoSendActivity's managed dialog 1258. Activity.showDialog builds that dialog
 * through onCreateDialog the first time it is shown.
 */
package com.taldetor.android.promo;

import android.view.View;

class ShareDialogListener implements android.view.View.OnClickListener {
	final PromoSendActivity activity;

	ShareDialogListener(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onClick(View view) {
		activity.showDialog(1258);
	}
}
