/*
 * Worker thread that calls addToMembox, with a membox id and an action string, on the activity
 * behind the item listener's adapter. It prints any exception instead of passing it on.
 */
package com.taldetor.android.api.activity;

class MemboxActionThread extends Thread {
	
	private final String action;
	private final int memboxId;

	final MemboxItemClickListener listener;

	MemboxActionThread(final MemboxItemClickListener listener, final int memboxId, final String action) {
		this.listener = listener;
		this.memboxId = memboxId;
		this.action = action;
	}

	public void run() {
		try {
			listener.adapter.activity.addToMembox(this.memboxId, this.action);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
