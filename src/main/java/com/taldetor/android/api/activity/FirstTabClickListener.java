/*
 * Click handler that sets currentTab to 0 before showing the photos tab; ProfileLoadCallback reads
 * this index to choose the tab after a reload.
 */
package com.taldetor.android.api.activity;

import android.view.View;

final class FirstTabClickListener implements View.OnClickListener {

	final UserPublicProfileActivity activity;
	
	FirstTabClickListener(final UserPublicProfileActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.currentTab = 0;
		activity.showPhotosTab();
	}
}
