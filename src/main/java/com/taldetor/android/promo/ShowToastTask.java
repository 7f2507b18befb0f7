/*
 * Runnable that passes a fixed int straight to ToastUtils.showToast, whereas ShowErrorTask
 * resolves the text first.
 */
package com.taldetor.android.promo;

import garteto.util.ToastUtils;

class ShowToastTask implements Runnable {
	final PromoSendActivity activity;

	ShowToastTask(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void run() {
		ToastUtils.showToast(activity, 2131231151);
	}
}
