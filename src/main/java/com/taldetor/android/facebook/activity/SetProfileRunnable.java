/*
 * Applies a prepared user name and avatar HTML to the upload screen's label and web view, then
 * dismisses the progress dialog. UploadProfileRequestListener posts it to the UI thread, and any
 * failure is only logged.
 */
package com.taldetor.android.facebook.activity;

import garteto.util.DialogUtils;

class SetProfileRunnable implements Runnable {

	final UploadProfileRequestListener host;
	private final String html;
	private final String name;

	SetProfileRunnable(UploadProfileRequestListener host, String name, String html) {
		this.host = host;
		this.name = name;
		this.html = html;
	}

	@Override
	public void run() {
		try {
			host.activity.userNameView.setText(name);
			host.activity.pictureView.loadData(html, "text/html", "utf-8");
			DialogUtils.dismissDialog(host.activity, host.activity.progressDialog);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
