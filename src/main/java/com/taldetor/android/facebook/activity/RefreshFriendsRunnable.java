/*
 * Clears includeAppAlbum before calling loadAlbums(true, true), so that call already sees the flag
 * off.
 */
package com.taldetor.android.facebook.activity;

class RefreshFriendsRunnable implements Runnable {

	final AlbumCreateCallback host;

	RefreshFriendsRunnable(AlbumCreateCallback host) {
		this.host = host;
	}

	@Override
	public void run() {
		host.activity.includeAppAlbum = false;
		host.activity.loadAlbums(true, true);
	}

}
