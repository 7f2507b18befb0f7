/*
 * Runnable that carries a page position, its view and a downloaded bitmap. On the UI thread it
 * records the position as lastDisplayed, puts the bitmap in the zoom view and hides the progress
 * view.
 */
package garteto.gallery2;

import android.graphics.Bitmap;
import android.view.View;

import com.taldetor.android.R;
import com.taldetor.android.picsin.views.ImageViewWithZoom;

/**
 * Shows a downloaded page bitmap and hides the page's spinner, on the UI thread.
 */
class ShowWebBitmapTask implements Runnable {
	final ImagePagerAdapter owner;
	private final int position;
	private final View view;
	private final Bitmap bitmap;

	ShowWebBitmapTask(ImagePagerAdapter owner, int position, View view, Bitmap bitmap) {
		this.owner = owner;
		this.position = position;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		owner.lastDisplayed = position;
		ImageViewWithZoom image = (ImageViewWithZoom) view.findViewById(R.id.image);
		image.setImage(bitmap);
		image.invalidate();
		// INVISIBLE rather than GONE keeps the spinner's space in the page layout.
		view.findViewById(R.id.progress).setVisibility(View.INVISIBLE);
	}
}
