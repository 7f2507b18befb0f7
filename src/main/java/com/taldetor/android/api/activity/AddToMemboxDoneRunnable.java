/*
 * Shows a fixed string-resource toast on AddToMemboxActivity, then finishes it, so the activity is
 * still live when used as context.
 */
package com.taldetor.android.api.activity;

import garteto.util.ToastUtils;

class AddToMemboxDoneRunnable implements Runnable {
	final AddToMemboxActivity activity;

	AddToMemboxDoneRunnable(AddToMemboxActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtils.showToast(activity, 2131231056);
		activity.finish();
	}
}
