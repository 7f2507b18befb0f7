package com.taldetor.android.dropbox;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

class DropboxThumbnailSetter implements Runnable {
	private final InputStream stream;
	private final ImageView view;
	
	final DropboxThumbnailLoader loader;
	
	DropboxThumbnailSetter(DropboxThumbnailLoader loader, 
						   InputStream stream, 
						   ImageView view) {
		this.loader = loader;
		this.stream = stream;
		this.view = view;
	}
	
	/**
	 * Runs on the UI thread and decodes the stream there. Clearing the image bitmap first leaves
	 * only the background drawable visible.
	 */
	public void run() {
		final BitmapDrawable drawable;
		try {
			drawable = new BitmapDrawable(this.stream);
		} finally {
			try {
				this.stream.close();
			} catch (IOException e) {
				// ignore
			}
		}
		view.setImageBitmap(null);
		view.setBackgroundDrawable(drawable);
	}
}
