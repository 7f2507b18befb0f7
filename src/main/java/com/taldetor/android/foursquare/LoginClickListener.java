/*
 * When offline, a click shows the activity's no-network message. Otherwise it shows a dialog with
 * the activity's dialogMessage and starts a SyncThread that is given this listener.
 */
package com.taldetor.android.foursquare;

import android.view.View;

import garteto.util.NetworkUtils;
import garteto.util.DialogUtils;

class LoginClickListener implements View.OnClickListener {
	
	final FoursquareOAuthMainActivity activity;
	
	LoginClickListener(FoursquareOAuthMainActivity activity ) {
		this.activity = activity;
	}
	
	public void onClick(View view) {
		
		if (!NetworkUtils.isNetworkAvailable(activity)) {
			activity.showNoNetworkMessage();
        } else {
        	DialogUtils.showDialog(activity, activity.dialogMessage);
               	
        	new SyncThread(LoginClickListener.this).start();
        }
	}

}
