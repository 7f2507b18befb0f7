package com.taldetor.android.flickr;

import garteto.util.DialogUtils;

/** Before a text search: placeholder cells and the loading dialog. */
class SearchUiRunnable implements Runnable {

	final SearchClickListener listener;

	SearchUiRunnable(SearchClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		new GridUpdateRunnable(listener.activity).run();
		DialogUtils.showDialog(listener.activity, listener.activity.progressDialog);
	}
}
