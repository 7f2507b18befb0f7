/*
 * Click handler that sets currentTab to 1 and shows the shares tab; ProfileLoadCallback reopens
 * the same tab for case 1.
 */
package com.taldetor.android.api.activity;

import android.view.View;

final class SecondTabClickListener implements View.OnClickListener {

	final UserPublicProfileActivity activity;
	
	SecondTabClickListener(final UserPublicProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.currentTab = 1;
		activity.showSharesTab();
	}
}
