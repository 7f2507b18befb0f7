/*
 * Makes a tapped tag the activity's currentTag and selectedIndex, then shows the progress dialog
 * and starts an ActivityHolder on a new thread.
 */
package com.taldetor.android.picasa;

import android.view.View;
import android.widget.AdapterView;

import garteto.util.DialogUtils;

/**
 * A tapped tag becomes the search: its photos load in the background.
 */
class TagItemClickListener implements AdapterView.OnItemClickListener {
	final PicasaSearchImagesActivity activity;

	TagItemClickListener(PicasaSearchImagesActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.currentTag = (String) parent.getItemAtPosition(position);
		// The adapter is told to redraw only when the selection changes. Tapping the chosen tag
		// again still shows the dialog and starts the thread.
		if (activity.selectedIndex != position) {
			activity.selectedIndex = position;
			activity.tagAdapter.notifyDataSetChanged();
		}
		DialogUtils.showDialog(activity, activity.progressDialog);
		new Thread(new ActivityHolder(this)).start();
	}
}
