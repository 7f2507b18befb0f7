/*
 * Flips the search screen's viewFlipper back to its first child, index 0, whenever the attached
 * view is clicked.
 */
package com.taldetor.android.picasa;

import android.view.View;

/**
 * Shows the search box.
 */
class SearchDialogClickListener implements View.OnClickListener {
	final PicasaSearchImagesActivity activity;

	SearchDialogClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.viewFlipper.setDisplayedChild(0);
	}
}
