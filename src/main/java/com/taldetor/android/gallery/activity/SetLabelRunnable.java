/*
 * Writes the given text into the activity's label_add view and switches button_add to the bg_minus
 * background; because it touches views, post it to the UI thread.
 */
package com.taldetor.android.gallery.activity;

import android.widget.Button;
import android.widget.TextView;

class SetLabelRunnable implements Runnable {

	final GalleryUploadActivity activity;
	private final String text;

	SetLabelRunnable(GalleryUploadActivity activity, String text) {
		this.activity = activity;
		this.text = text;
	}

	public void run() {
		((TextView) activity.findViewById(R.id.label_add)).setText(text);
		((Button) activity.findViewById(R.id.button_add)).setBackgroundResource(R.drawable.bg_minus);
	}
}
