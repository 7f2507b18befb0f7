/*
 * Thread that builds a user's avatar for ProfileInfoUpdater and hands it to the UI thread through
 * AvatarUpdateRunnable, since views can only change there. A missing, "null", empty or failed
 * avatar uses the bundled drawable with custom false; a loaded one counts as custom unless its URL
 * contains "default".
 */
package com.taldetor.android.api.activity;

import android.graphics.drawable.Drawable;

import com.taldetor.android.api.model.User;

class UserAvatarLoader extends Thread {
	final ProfileInfoUpdater controller;
	private final User user;

	UserAvatarLoader(ProfileInfoUpdater controller, User user) {
		super();

		this.controller = controller;
		this.user = user;
	}

	@Override
	public void run() {

		Drawable avatar = null;
		boolean custom = false;

		if (user.getAvatar() != null
				&& (!user.getAvatar().equals("null") && !user.getAvatar().equals(""))) {

			try {
				avatar = garteto.util.NetworkUtils.loadDrawable(user.getAvatar(), false);
			} catch (Exception e) {
			}

			if (avatar == null) {
				avatar = this.controller.activity.getResources().getDrawable(
						2130837808);
				// A null load result is treated like no avatar, so the fallback is never flagged
				// as custom.
				custom = false;
			} else {
				// check if url has default in it
				//
				custom = !user.getAvatar().contains("default");
			}
		} else {
			avatar = this.controller.activity.getResources().getDrawable(
					2130837808);
			custom = false;
		}

		this.controller.activity.runOnUiThread(new AvatarUpdateRunnable(this, avatar, custom));
	}
}
