/*
 * Pushes a loaded membox into MemboxManageActivity's views: the name, the header count, then
 * either owner or non-owner controls. It needs activity.membox, its member list and
 * SessionManager's current user to be non-null, and it touches views, so it runs on the UI thread
 * after loadMembox has filled the membox.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.request.SessionManager;

// refresh ui
//
class MemboxManageUpdateRunnable implements Runnable {
	final MemboxManageActivity activity;

	MemboxManageUpdateRunnable(MemboxManageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		// fill title
		//
		activity.messageInput.setText(activity.membox.getName());

		// The header receives the raw member count, for example 3 for a membox with three members.
		activity.updateHeader(activity.membox.getMembers().size());

		// check: is this the same user
		boolean isOwnerOf = activity.membox.getUser() != null
				&& activity.membox.getUser().getId().intValue() == SessionManager
						.getInstance().getUser().getId().intValue();
		// For owners, applyPermission receives the radio id matching isHidden: 2131493549 when
		// hidden, otherwise 2131493550.
		if (isOwnerOf) {
			activity.findViewById(2131493547).setVisibility(View.VISIBLE);
			activity.setSharingVisible(true);
			activity.permissionGroup.setVisibility(View.VISIBLE);
			activity.applyPermission(activity.membox.isHidden() ? 2131493549 : 2131493550);
			activity.adapter.notifyDataSetChanged();
		} else {
			activity.findViewById(2131493547).setVisibility(View.GONE);
			activity.setSharingVisible(false);
			activity.permissionGroup.setVisibility(View.GONE);
			// Non-owners share with their own permission on the membox, with forceShare set.
			activity.sharePermission = (activity.membox.hasPermission(SessionManager.getInstance().getUser().getId().intValue()) ? 1 : 0);
			activity.forceShare = true;
		}
	}
}
