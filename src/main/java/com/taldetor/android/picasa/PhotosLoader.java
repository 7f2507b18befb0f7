/*
 * Runnable that calls loadPhotos on the given album activity when a thread or handler runs it.
 */
package com.taldetor.android.picasa;

class PhotosLoader implements Runnable{
	final PicasaAlbumPhotosActivity activity;

	PhotosLoader(PicasaAlbumPhotosActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadPhotos();		
	}
	
}
