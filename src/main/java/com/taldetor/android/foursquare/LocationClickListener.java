/*
 * Starts location selection for the main OAuth activity when clicked. On SDK versions above 4 it
 * opens the compass map screen with request code 1. On older versions it logs that detection is
 * unsupported, then opens the location list with request code 2 if the network is up, or shows the
 * no-network message if it is not.
 */
package com.taldetor.android.foursquare;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.Logger;

import garteto.util.NetworkUtils;
import garteto.util.ReflectionUtils;

class LocationClickListener implements View.OnClickListener {
	
	final FoursquareOAuthMainActivity activity;
	
	LocationClickListener(FoursquareOAuthMainActivity activity ) {
		this.activity = activity;
	}

	
	public void onClick(View view) {
		try {
			if (ReflectionUtils.getSdkInt() > 4) {
				Intent intent = new Intent();
				// If the map class is missing, Class.forName throws, the catch only prints the
				// trace, and no screen opens.
				intent.setClassName(activity.getPackageName(), Class.forName("com.taldetor.android.maps.MapCompassActivity").getName());
				activity.startActivityForResult(intent, 1);
			} else {
	    		Logger.debug(activity.logTag, new Object[]{"Your phone does not support location detection!  Use GPS detection!"});
	    		
	    		if(!NetworkUtils.isNetworkAvailable(activity)) {
	    			activity.showNoNetworkMessage();
				} else {
					Intent intent = new Intent();
					intent.setClassName(activity.getPackageName(), "com.taldetor.android.activity.LocationListActivity");
					activity.startActivityForResult(intent, 2);
				}
	    	}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
	}

}
