package com.taldetor.android.dropbox;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

class DropboxThumbnailSetter implements Runnable {
	private final BitmapDrawable drawable;
	private final ImageView view;
	
	final DropboxThumbnailLoader loader;
	
	/**
	 * Built on the request thread, so the stream is read and decoded there.
	 */
	DropboxThumbnailSetter(DropboxThumbnailLoader loader, 
						   InputStream stream, 
						   ImageView view) {
		this.loader = loader;
		try {
			this.drawable = new BitmapDrawable(stream);
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				// ignore
			}
		}
		this.view = view;
	}
	
	/**
	 * Runs on the UI thread. Clearing the image bitmap first leaves only the background drawable
	 * visible.
	 */
	public void run() {
		view.setImageBitmap(null);
		view.setBackgroundDrawable(drawable);
	}
}
