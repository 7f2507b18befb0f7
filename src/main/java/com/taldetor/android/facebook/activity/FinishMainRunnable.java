/*
 * A runnable that only finishes the given main activity, so the finish can be posted to run later.
 */
package com.taldetor.android.facebook.activity;

class FinishMainRunnable implements Runnable {

	final FacebookMainActivity activity;

	FinishMainRunnable(FacebookMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.finish();
	}

}
