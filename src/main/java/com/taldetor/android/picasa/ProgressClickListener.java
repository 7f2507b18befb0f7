package com.taldetor.android.picasa;

import android.view.View;

/**
 * A tap on the progress bar shows the results.
 */
class ProgressClickListener implements View.OnClickListener {
	final PicasaSearchImagesActivity activity;

	ProgressClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.showResults();
	}
}
