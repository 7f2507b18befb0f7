/*
 * Runnable that opens SharingHelper's info dialog over AddToMemboxActivity and leaves the activity
 * open behind it.
 */
package com.taldetor.android.api.activity;

import garteto.sharing.SharingHelper;

class AddToMemboxErrorRunnable implements Runnable {
	final AddToMemboxActivity activity;

	AddToMemboxErrorRunnable(AddToMemboxActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		SharingHelper.showInfoDialog(activity);
	}
}
