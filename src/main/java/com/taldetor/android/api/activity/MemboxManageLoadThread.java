/*
 * Thread that calls MemboxManageActivity.loadMembox when started; exceptions are printed and
 * swallowed, so the thread ends quietly.
 */
package com.taldetor.android.api.activity;

class MemboxManageLoadThread extends Thread {
	final MemboxManageActivity activity;

	MemboxManageLoadThread(MemboxManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.loadMembox();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
