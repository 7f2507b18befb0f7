/*
 * Does the same as RefreshViewRunnable: it puts the activity's statusText into the status view and
 * sets the back-to-app background on the back button. It must run on the UI thread.
 */
package com.taldetor.android.foursquare;

import android.widget.Button;
import android.widget.TextView;

class UpdateViewRunnable implements Runnable {
	
	final FoursquareOAuthMainActivity activity;
	
	UpdateViewRunnable(FoursquareOAuthMainActivity activity) {
		this.activity = activity;
	}
	
	public void run() {
		final TextView statusTextView = (TextView) activity.findViewById(R.id.statusText);
  	    statusTextView.setText(activity.statusText);
  	    Button backButton = (Button)activity.findViewById(R.id.backButton);
  	    backButton.setBackgroundResource(R.drawable.foursquare_back_to_app_button);
	}

}
