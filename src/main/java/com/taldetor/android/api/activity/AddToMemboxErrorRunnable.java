package com.taldetor.android.api.activity;

import garteto.social.SocialHelper;

/**
 * Only shows the connection error. The activity stays open.
 */
class AddToMemboxErrorRunnable implements Runnable {
	final AddToMemboxActivity activity;

	AddToMemboxErrorRunnable(AddToMemboxActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		SocialHelper.showInfoDialog(activity);
	}
}
