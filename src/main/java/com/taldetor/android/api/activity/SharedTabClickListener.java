/*
 * Click handler that sets currentTab to 2 and shows the followers tab; ProfileLoadCallback reopens
 * the same tab for case 2.
 */
package com.taldetor.android.api.activity;

import android.view.View;

final class SharedTabClickListener implements View.OnClickListener {

	final UserPublicProfileActivity activity;
	
	SharedTabClickListener(final UserPublicProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.currentTab = 2;
		activity.showFollowersTab();
	}
}
