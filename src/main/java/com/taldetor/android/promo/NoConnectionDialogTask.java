/*
 * Runnable that shows a message dialog on PromoSendActivity. Its dialog call is identical,
 * argument for argument, to NoConnectionAlertTask's.
 */
package com.taldetor.android.promo;

import garteto.util.DialogUtils;

class NoConnectionDialogTask implements Runnable {
	final PromoSendActivity activity;

	NoConnectionDialogTask(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void run() {
		DialogUtils.showMessageDialog(activity, 2131230745, 2131230746, 2131230747, 2131230748,
				android.R.drawable.ic_dialog_info);
	}
}
