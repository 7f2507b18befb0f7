package com.taldetor.android.facebook.activity;

/**
 * Opens the hub's main fragment once the offline start's delay has passed, unless the hub has
 * been closed meanwhile.
 */
class DelayedMainFragmentRunnable implements Runnable {

	final FacebookMainActivity activity;

	DelayedMainFragmentRunnable(FacebookMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			FacebookMainActivity.showMainFragment(activity);
		}
	}
}
