/*
 * Shows the network-error dialog offering retry or cancel with the error icon, then asks the host
 * to reset its views. It touches views, so it runs on the UI thread.
 */
package com.taldetor.android;

import garteto.util.DialogUtils;

class ShowErrorRestartRunnable implements Runnable {

	final ImagePickerController host;

	ShowErrorRestartRunnable(ImagePickerController jigActivity) {
		this.host = jigActivity;
	}

	@Override
	public void run() {
		DialogUtils.showMessageDialog(host.activity,
				R.string.network_error_title,
				R.string.network_error_message,
				R.string.network_error_retry,
				R.string.canvas_wtf_cancel, R.drawable.error);
		host.resetViews();
	}
}
