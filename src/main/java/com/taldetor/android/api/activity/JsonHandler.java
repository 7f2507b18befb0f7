/*
 * Click handler for a user list row. It caches the row's user under userKey in the session cache,
 * then opens UserPublicProfileActivity for a result with request code 1, using the list activity's
 * shared intent.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;

class JsonHandler implements View.OnClickListener {

	final UserListAdapter owner;

	private final User user;

	JsonHandler(final UserListAdapter owner, final User user) {
		this.owner = owner;
		this.user = user;
	}

	public void onClick(final View view) {
		SessionManager.getInstance().getCache().put("userKey", this.user);

		this.owner.activity.intent.setClass(owner.activity.activity, UserPublicProfileActivity.class);
		this.owner.activity.intent.putExtra("from", UserPublicProfileActivity.class.getName());
		this.owner.activity.startActivityForResult(this.owner.activity.intent, 1);
	}
}
