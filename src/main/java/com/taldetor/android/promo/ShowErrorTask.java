/*
 * Runnable that, when run, toasts a string that PromoSendActivity resolves with getString from a
 * fixed id.
 */
package com.taldetor.android.promo;

import garteto.util.ToastUtils;

class ShowErrorTask implements Runnable {
	final PromoSendActivity activity;

	ShowErrorTask(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void run() {
		ToastUtils.showToast(activity, activity.getString(2131231162));
	}
}
