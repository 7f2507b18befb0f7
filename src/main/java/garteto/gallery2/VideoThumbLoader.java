/*
 * Gets each local bitmap as a ThumbnailUtils thumbnail of a video file instead of decoding an
 * image, and reuses everything else from ExifImageLoader.
 */
package garteto.gallery2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

public class VideoThumbLoader extends ExifImageLoader {

	public VideoThumbLoader(String[] paths, Activity activity, String baseDir, boolean enableMessages) {
		super(paths, activity,baseDir,enableMessages);
	}

	@Override
	public Bitmap decodeLocal(String file) {
		return ThumbnailUtils.createVideoThumbnail(file, 2);
	}
}
