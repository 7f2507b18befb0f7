/*
 * Background thread that resolves one user's avatar for a list row and hands it to the UI thread.
 * A missing avatar string, or a network load that fails or returns nothing, falls back to the
 * bundled default avatar. The chosen drawable is posted through ViewBackgroundSetter for the given
 * view.
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.taldetor.android.api.model.User;

import garteto.request.SessionManager;
import garteto.util.NetworkUtils;

class AvatarDownloadThread extends Thread {

	final UserListAdapter owner;

	private final User user;
	private final View view;

	AvatarDownloadThread(final UserListAdapter owner, final User user, final View view) {
		this.owner = owner;
		this.user = user;
		this.view = view;
	}

	public void run() {
		Drawable drawable = null;

		// The literal text "null" counts as missing, just like null or an empty string, so no
		// network load is tried for it.
		if (user.getAvatar() == null || 
				user.getAvatar().equals("null") || 
				user.getAvatar().equals("")) {
			
			drawable = owner.activity.getResources().getDrawable(R.drawable.default_avatar);
			
		} else {
			try {
				// The cache root comes from session properties, with "Taldetor/.cache" when the
				// property is unset.
				drawable = NetworkUtils.loadDrawable(user.getAvatar(), true, SessionManager.getInstance().getProperties().getProperty("cacheRootPath", "Taldetor/.cache"));
				
			} catch (final Exception e) {
			}
			
			if (drawable == null) {
				drawable = owner.activity.getResources().getDrawable(R.drawable.default_avatar);
			}
		}
		
		// The view is only touched on the UI thread, never from this worker.
		owner.activity.runOnUiThread(new ViewBackgroundSetter(this, view, drawable));
	}
}
