/*
 * Click handler on the public profile that calls showQuickAction with id 2131493600, leaving what
 * is shown up to the activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class ProfileButtonListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	ProfileButtonListener(final UserPublicProfileActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.showQuickAction(2131493600);
	}
}
