/*
 * Click handler that opens a user's public profile. It puts the user into the session cache under
 * "userKey", then reuses the current intent, retargeted at UserPublicProfileActivity, with a
 * "from" extra naming MemboxItemsActivity.
 */
package com.taldetor.android.api.activity;

import android.content.Intent;
import android.view.View;

import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;

class MemboxUserClickListener implements View.OnClickListener {
	final MemboxItemsActivity activity;
	private final User user;

	MemboxUserClickListener(final MemboxItemsActivity activity, final User user) {
		super();
		this.activity = activity;
		this.user = user;
	}

	public void onClick(final View view) {
		SessionManager.getInstance().getCache().put("userKey", this.user);
		final Intent intent = this.activity.getIntent();
		intent.setClass(this.activity, UserPublicProfileActivity.class);
		intent.putExtra("from", MemboxItemsActivity.class.getName());
		this.activity.startActivity(intent);
	}
}
