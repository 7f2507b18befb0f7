/*
 * Decodes a page's image scaled toward the screen size and keeps it in bitmapCache only when it is
 * the current page or a direct neighbour. The result is handed to an ExifOrientationTask on the UI
 * thread. Rotating turns the zoomable view of the current page and then writes the matching EXIF
 * orientation tag into the image file, so the rotation stays with the file.
 */
package garteto.gallery2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.view.View;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.picsin.views.ImageViewWithZoom;

import java.io.IOException;

import garteto.util.BitmapLoader;
import garteto.util.BitmapUtils;
import garteto.util.SystemInfo;

public class ExifImageLoader extends ImagePagerAdapter {

	public ExifImageLoader(String[] paths, Activity activity, String baseDir, boolean setEnableForRetry) {
		super(paths, activity, baseDir, setEnableForRetry);
	}

	@Override
	protected void displayBitmap(final int position, final View imageLayout) {

		if (decodeOptions != null) {
			decodeOptions.requestCancelDecode();
			decodeOptions = new BitmapFactory.Options();
			decodeOptions.inDither = true;
		}

		if (position >= 0) {
			Bitmap bitmap = (Bitmap) bitmapCache.get(baseDir + paths.get(position));
	
			if (bitmap == null || bitmap.isRecycled()) {
				BitmapFactory.Options imageOptions = BitmapLoader.decodeBounds(baseDir + paths.get(position));
				// Integer ratio of image to screen; for example, a 4000x3000 image on a 1080x1920
				// screen gives max(3000/1920, 4000/1080) = max(1, 3) = 3.
				exifOptions.inSampleSize = Math.max(imageOptions.outHeight / screenHeight, imageOptions.outWidth / screenWidth);
				// An image smaller than the screen in both directions gives 0, which is raised to
				// 1 so it decodes at full size.
				if (exifOptions.inSampleSize == 0)
					exifOptions.inSampleSize = 1;
	
				// Continuing the example, 4000/3 = 1333 still exceeds 1080, so on a device with
				// memory class below 32 the sample size becomes 4.
				if ((imageOptions.outWidth / exifOptions.inSampleSize > screenWidth || imageOptions.outHeight / exifOptions.inSampleSize > screenHeight) && SystemInfo.getMemoryClass() < 32)
					exifOptions.inSampleSize = exifOptions.inSampleSize + 1;
	
				exifOptions.inTempStorage = new byte[64 * 1024];
	
				if (position >= 0 && !bitmapCache.containsKey(baseDir + paths.get(position))) {
					Bitmap tempBitmap = null;
					try {
						tempBitmap = BitmapUtils.decodeFile(baseDir + paths.get(position), exifOptions);
					} catch (Exception e) { 
					  e.printStackTrace();
					}
	
					// only the current page and its neighbours are kept in the cache
					if (Math.abs(position - currentIndex) < 2) {
						bitmapCache.put(baseDir + paths.get(position), tempBitmap);
					} else
						BitmapUtils.recycle(tempBitmap);
				}
				// Read back from the cache, so a page that was decoded but not kept ends up null
				// here.
				bitmap = (Bitmap) bitmapCache.get(baseDir + paths.get(position));
			}
	
			// The bitmap may be null when decoding failed or the page lies outside the cached
			// range.
			activity.runOnUiThread(new ExifOrientationTask(this, imageLayout, bitmap, position));
		}

	}

	@Override
	protected void rotateImage(int direction) {
		Logger.debug("with exif");
		ImageViewWithZoom iv = (ImageViewWithZoom) views[currentIndex].findViewById(R.id.image);
		if (direction > 0)
			iv.rotateClockwise();
		else
			iv.rotateCounterClockwise();

		iv.layoutImage(true, false);
		iv.recalcImageBounds();
		iv.invalidate();

		ExifInterface exif = null;
		try {
			exif = new ExifInterface(getPath(currentIndex));
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}

		// Angles 0, 90, 180 and 270 map to EXIF orientation values 1, 6, 3 and 8; any other angle
		// leaves the tag as it was, but the attributes are still saved.
		switch (iv.getRotationAngle()) {

		case 0:
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "1");
			break;
		case 90:
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
			break;
		case 180:
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "3");
			break;
		case 270:
			exif.setAttribute(ExifInterface.TAG_ORIENTATION, "8");
			break;

		default:
			break;
		}

		try {
			exif.saveAttributes();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
