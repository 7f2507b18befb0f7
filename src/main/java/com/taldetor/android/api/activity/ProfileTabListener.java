/*
 * Tab click handler on the public profile: it clears one tab's background, tints the other with
 * translucent black, sets sortMode to 2 and shows the shares tab.
 */
package com.taldetor.android.api.activity;

import android.graphics.Color;
import android.view.View;

class ProfileTabListener implements View.OnClickListener {
	final UserPublicProfileActivity activity;

	ProfileTabListener(final UserPublicProfileActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		this.activity.findViewById(2131493621).setBackgroundColor(0);
		this.activity.findViewById(2131493623).setBackgroundColor(Color.parseColor("#77000000"));
		this.activity.sortMode = 2;
		this.activity.showSharesTab();
	}
}
