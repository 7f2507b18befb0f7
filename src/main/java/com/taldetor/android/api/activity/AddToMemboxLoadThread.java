/*
 * Thread that runs AddToMemboxActivity.loadMemboxes when started; any exception is printed and the
 * thread then ends.
 */
package com.taldetor.android.api.activity;

class AddToMemboxLoadThread extends Thread {
	final AddToMemboxActivity activity;

	AddToMemboxLoadThread(AddToMemboxActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			activity.loadMemboxes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
