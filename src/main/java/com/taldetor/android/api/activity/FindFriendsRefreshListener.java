/*
 * Click handler that delegates straight to FindFriendsActivity.refresh(), keeping the reload logic
 * in the activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

class FindFriendsRefreshListener implements View.OnClickListener {
	final FindFriendsActivity activity;

	FindFriendsRefreshListener(final FindFriendsActivity activity) {
		this.activity = activity;
	}

	public void onClick(final View view) {
		this.activity.refresh();
	}
}
