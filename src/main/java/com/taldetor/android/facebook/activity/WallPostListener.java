/*
 * Request listener for a wall post made through FacebookUsersManager; it only logs the response
 * under the manager's TAG.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookRequestListener;

class WallPostListener extends FacebookRequestListener {

	final FacebookUsersManager activity;

	WallPostListener(FacebookUsersManager activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		Logger.debug(activity.TAG, "WallPostRequestListener : resposne = " + response);
	}

}
