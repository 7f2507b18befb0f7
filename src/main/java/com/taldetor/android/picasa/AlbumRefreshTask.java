/*
 * Runnable that calls refreshAlbum on the given activity, so it can be posted to a thread or
 * handler.
 */
package com.taldetor.android.picasa;

class AlbumRefreshTask implements Runnable{
	final PicasaAlbumPhotosActivity activity;
	
	AlbumRefreshTask(PicasaAlbumPhotosActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshAlbum();
	}
}
