package com.taldetor.android.picasa;

import android.content.DialogInterface;

/**
 * Cancelling the loading dialog goes back to the results.
 */
class ProgressCancelListener implements DialogInterface.OnCancelListener {
	final PicasaSearchImagesActivity activity;

	ProgressCancelListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onCancel(DialogInterface dialog) {
		activity.showResults();
	}
}
