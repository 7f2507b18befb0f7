/*
 * Click handler on the public profile that opens the friend finder through the activity's
 * openFindFriends method.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class ProfileActionListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	ProfileActionListener(final UserPublicProfileActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.openFindFriends();
	}
}
