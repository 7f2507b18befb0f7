/*
 * Worker thread that logs an analytics click for an album and then opens its items. A count of 1
 * logs membox_open_profile, or membox_open_profile_other on another user's profile. A count of 2
 * logs membox_open_profile_shared, and any other count logs nothing.
 */
package com.taldetor.android.api.activity;

import garteto.model.Album;
import garteto.util.AnalyticsTracker;

class MemboxOpenThread extends Thread {

	private final Album album;
	
	final ItemClickListener itemListener;

	MemboxOpenThread(final ItemClickListener itemListener,
			final Album album) {
		this.itemListener = itemListener;
		this.album = album;
	}

	public void run() {
		try {
			if (album.getCount() == 1) {
				AnalyticsTracker.getInstance(
						itemListener.owner.activity.activity).trackEvent(
						"click",
						itemListener.owner.activity.isOwnProfile ? "membox_open_profile" : "membox_open_profile_other", 
						"membox", 1);
			} else if (album.getCount() == 2) {
				AnalyticsTracker.getInstance(
						itemListener.owner.activity.activity).trackEvent("click",
						"membox_open_profile_shared", "membox", 1);
			}

			itemListener.owner.activity.openMemboxItems(album.getId());

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
}
