/*
 * Flips the screen's shared viewFlipper to its child at index 1 on any click, whichever view was
 * tapped.
 */
package com.taldetor.android.picasa;

import android.view.View;

/**
 * Shows the tag strip.
 */
class ResultsClickListener implements View.OnClickListener {
	final PicasaSearchImagesActivity activity;

	ResultsClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.viewFlipper.setDisplayedChild(1);
	}
}
