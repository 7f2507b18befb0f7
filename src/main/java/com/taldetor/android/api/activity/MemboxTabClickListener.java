/*
 * Click handler that sets currentTab to 3 and shows the following tab; ProfileLoadCallback reopens
 * the same tab for case 3.
 */
package com.taldetor.android.api.activity;

import android.view.View;

final class MemboxTabClickListener implements View.OnClickListener {

	final UserPublicProfileActivity activity;
	
	MemboxTabClickListener(final UserPublicProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.currentTab = 3;
		activity.showFollowingTab();
	}
}
