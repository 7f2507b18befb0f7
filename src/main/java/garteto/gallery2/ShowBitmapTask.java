package garteto.gallery2;

import android.graphics.Bitmap;
import android.view.View;

import com.taldetor.android.R;
import com.taldetor.android.picsin.views.ImageViewWithZoom;

/**
 * Puts a decoded page bitmap into the page's zoom view, on the UI thread.
 */
class ShowBitmapTask implements Runnable {
	final ImagePagerAdapter owner;
	private final View view;
	private final Bitmap bitmap;

	ShowBitmapTask(ImagePagerAdapter owner, View view, Bitmap bitmap) {
		this.owner = owner;
		this.view = view;
		this.bitmap = bitmap;
	}

	@Override
	public void run() {
		ImageViewWithZoom image = (ImageViewWithZoom) view.findViewById(R.id.image);
		image.setImage(bitmap);
		image.invalidate();
	}
}
