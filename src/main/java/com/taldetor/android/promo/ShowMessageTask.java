/*
 * Runnable that, when run, toasts a different fixed getString text from ShowErrorTask on
 * PromoSendActivity.
 */
package com.taldetor.android.promo;

import garteto.util.ToastUtils;

class ShowMessageTask implements Runnable {
	final PromoSendActivity activity;

	ShowMessageTask(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void run() {
		ToastUtils.showToast(activity, activity.getString(2131231219));
	}
}
