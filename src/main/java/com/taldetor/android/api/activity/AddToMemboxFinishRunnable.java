/*
 * Behaves the same as AddToMemboxDoneRunnable: it toasts the same string resource on the activity,
 * then finishes it.
 */
package com.taldetor.android.api.activity;

import garteto.util.ToastUtils;

class AddToMemboxFinishRunnable implements Runnable {
	final AddToMemboxActivity activity;

	AddToMemboxFinishRunnable(AddToMemboxActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtils.showToast(activity, 2131231056);
		activity.finish();
	}
}
