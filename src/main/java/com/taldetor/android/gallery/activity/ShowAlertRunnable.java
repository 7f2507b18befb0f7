/*
 * Shows the message of a CodedException from an ItemSocialShareThread as a toast on that thread's
 * activity, so it belongs on the UI thread.
 */
package com.taldetor.android.gallery.activity;

import garteto.exception.CodedException;
import garteto.util.ToastUtils;

class ShowAlertRunnable implements Runnable {

	final ItemSocialShareThread owner;
	private final CodedException error;

	ShowAlertRunnable(ItemSocialShareThread owner, CodedException error) {
		this.owner = owner;
		this.error = error;
	}

	public void run() {
		ToastUtils.showToast(owner.activity, error.getMessage());
	}
}
