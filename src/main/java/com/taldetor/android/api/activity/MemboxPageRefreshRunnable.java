/*
 * Runnable that refreshes the membox page header from the activity's membox and the signed-in
 * user, then reloads the bundled membox_items page. It works out ownership and permission, shows
 * or hides controls, fills in the name and item count, and switches a label and a background by
 * membership.
 */
package com.taldetor.android.api.activity;

import android.view.View;
import android.widget.TextView;

import garteto.request.SessionManager;
import garteto.util.FileSaver;

class MemboxPageRefreshRunnable implements Runnable {
	final MemboxItemsActivity activity;

	MemboxPageRefreshRunnable(final MemboxItemsActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void run() {
		boolean isOwner = false;
		// A membox with no user is treated as not owned by the signed-in user.
		if (this.activity.membox.getUser() != null) {
			isOwner = (this.activity.membox.getUser().getId().intValue() == SessionManager.getInstance()
					.getUser().getId().intValue());
		}
		// This view is shown to the owner, or to anyone whose activity.userId has permission, and
		// hidden otherwise.
		if (!isOwner && !this.activity.membox.hasPermission(this.activity.userId.intValue())) {
			this.activity.findViewById(2131493566).setVisibility(View.GONE);
		} else {
			this.activity.findViewById(2131493566).setVisibility(View.VISIBLE);
		}
		// The values 8 and 0 are View.GONE and View.VISIBLE, so this view shows only for
		// non-owners.
		this.activity.findViewById(2131493568).setVisibility((isOwner ? 8 : 0));
		if (!isOwner && this.activity.membox.getUser() != null) {
			this.activity.showOwner(this.activity.membox.getUser());
		}
		final int size = this.activity.membox.getItems().size();
		String str = "";
		// An empty membox shows no count; 3 items give " (3)".
		if (size != 0) {
			str = " (" + size + ")";
		}
		((TextView) this.activity.findViewById(2131493562)).setText(this.activity.membox.getName());
		((TextView) this.activity.findViewById(2131493563)).setText(str);
		if (this.activity.hasMember(SessionManager.getInstance().getUser().getId().intValue())) {
			((TextView) this.activity.findViewById(2131493565)).setText(this.activity
					.getString(2131231281));
			this.activity.findViewById(2131493564).setBackgroundResource(2130837598);
		} else {
			((TextView) this.activity.findViewById(2131493565)).setText(this.activity
					.getString(2131231283));
			this.activity.findViewById(2131493564).setBackgroundResource(2130837589);
		}
		FileSaver.checkSpace(this.activity, 10L);
		this.activity.webView.loadUrl("file:///android_asset/html/membox_items.html");
	}
}
