/*
 * Runnable that checks storage space, loads the bundled membox_items page into the activity's
 * WebView and then clears loadPending.
 */
package com.taldetor.android.api.activity;

import garteto.util.FileSaver;

class MemboxPageLoadRunnable implements Runnable {
	final MemboxItemsActivity activity;

	MemboxPageLoadRunnable(final MemboxItemsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		FileSaver.checkSpace(this.activity, 10L);
		this.activity.webView.loadUrl("file:///android_asset/html/membox_items.html");
		this.activity.loadPending = false;
	}
}
