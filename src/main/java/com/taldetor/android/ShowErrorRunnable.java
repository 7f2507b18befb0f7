/*
 * Shows only the network-error dialog with retry and cancel labels and the error icon. Unlike its
 * sibling runnables, it leaves the host's views untouched.
 */
package com.taldetor.android;

import garteto.util.DialogUtils;

class ShowErrorRunnable implements Runnable {

	final ImagePickerController host;

	ShowErrorRunnable(ImagePickerController jigActivity) {
		this.host = jigActivity;
	}

	@Override
	public void run() {
		DialogUtils.showMessageDialog(host.activity,
				R.string.network_error_title, R.string.network_error_message,
				R.string.network_error_retry, R.string.canvas_wtf_cancel,
				R.drawable.error);
	}
}
