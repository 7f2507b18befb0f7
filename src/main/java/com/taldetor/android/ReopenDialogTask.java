package com.taldetor.android;

/**
 * Opens the create-profile dialog again after an invalid entry.
 */
class ReopenDialogTask implements Runnable {
	final UserNameDialogListener listener;

	ReopenDialogTask(UserNameDialogListener listener) {
		this.listener = listener;
	}

	public void run() {
		listener.activity.showCreateProfileDialog();
	}
}
