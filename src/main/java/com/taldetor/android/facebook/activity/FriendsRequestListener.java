/*
 * Handles the reply to the current-user request. It first runs ParseUserIdRunnable directly on
 * this callback's thread, so the user's id and name are set before anything else happens. It then
 * fetches friends if the network is up, or otherwise dismisses the progress dialog, cleans up and
 * closes the screen.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.util.FacebookUiUtils;

import garteto.util.DialogUtils;
import garteto.util.NetworkUtils;

public class FriendsRequestListener extends FacebookRequestListener {

	final FacebookFriendsActivity activity;

	public FriendsRequestListener(FacebookFriendsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		// The id/name parse runs first, so fetchFriends below sees them.
		new ParseUserIdRunnable(this, response).run();
		boolean hasInternetConnection = NetworkUtils.isNetworkAvailable(activity.context);
		if (hasInternetConnection)
			activity.fetchFriends();
		else {
			// Any failure while closing the screen is only logged.
			try
			{
			DialogUtils.dismissDialog(activity, activity.progressDialog);
			FacebookUiUtils.cleanup(activity);
			activity.finish();
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
