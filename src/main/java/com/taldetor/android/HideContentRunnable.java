/*
 * Clears Navigator's static dropboxFragment, hides the loading view and shows viewer_content. This
 * reverses ShowDefaultViewRunnable, and because it changes views it must run on the UI thread.
 */
package com.taldetor.android;

import android.view.View;

import garteto.navigation.Navigator;

class HideContentRunnable implements Runnable {

	final ImagePickerController host;

	HideContentRunnable(ImagePickerController jigActivity) {
		this.host = jigActivity;
	}

	@Override
	public void run() {
		Navigator.dropboxFragment = null;
		host.activity.findViewById(R.id.content_loading).setVisibility(View.GONE);
		host.activity.findViewById(R.id.viewer_content).setVisibility(View.VISIBLE);
	}
}
