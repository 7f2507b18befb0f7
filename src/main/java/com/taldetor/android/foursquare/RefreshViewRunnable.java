/*
 * Copies the activity's statusText into the status view and gives the back button the back-to-app
 * background. It changes views, so it has to run on the UI thread.
 */
package com.taldetor.android.foursquare;

import android.widget.Button;
import android.widget.TextView;

class RefreshViewRunnable implements Runnable {
	
	final FoursquareOAuthMainActivity activity;
	
	RefreshViewRunnable(FoursquareOAuthMainActivity activity) {
		this.activity = activity;
	}
		
	public void run() {
		final TextView statusTextView = (TextView) activity.findViewById(R.id.statusText);
  	    statusTextView.setText(activity.statusText);
  	    Button backButton = (Button)activity.findViewById(R.id.backButton);
  	    backButton.setBackgroundResource(R.drawable.foursquare_back_to_app_button);
	}

}
