package garteto.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;

/**
 * Bitmap decoding that survives low memory: on OutOfMemoryError it collects garbage and tries
 * once more, then answers null.
 */
public class BitmapUtils {

	public static Bitmap decodeResource(Resources res, int id) {
		try {
			return BitmapFactory.decodeResource(res, id);
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				return BitmapFactory.decodeResource(res, id);
			} catch (OutOfMemoryError again) {
				return null;
			}
		}
	}

	public static Bitmap decodeFile(String path, BitmapFactory.Options options) {
		try {
			return BitmapFactory.decodeFile(path, options);
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				return BitmapFactory.decodeFile(path, options);
			} catch (OutOfMemoryError again) {
				return null;
			}
		}
	}

	/** A stream is read once, so it is not retried. */
	public static Bitmap decodeStream(InputStream in, Rect padding, BitmapFactory.Options options) {
		try {
			return BitmapFactory.decodeStream(in, padding, options);
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
	}

	public static Bitmap createBitmap(int width, int height, Bitmap.Config config) {
		try {
			return Bitmap.createBitmap(width, height, config);
		} catch (OutOfMemoryError e) {
			System.gc();
			try {
				return Bitmap.createBitmap(width, height, config);
			} catch (OutOfMemoryError again) {
				return null;
			}
		}
	}

	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
	}
}
