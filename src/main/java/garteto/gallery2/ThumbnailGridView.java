/*
 * Folder adapter variant that makes each thumbnail from a video frame. It asks ThumbnailUtils for
 * a micro-kind video thumbnail; when none is returned, it falls back to the item drawable.
 * Otherwise it copies the frame into a new RGB_565 bitmap of the same size and draws the video
 * overlay centred on top. The overlay is decoded once and kept in videoOverlay for later
 * thumbnails.
 */
package garteto.gallery2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.taldetor.android.R;

/**
 * Folder adapter whose thumbnails are taken from video files
 * @see garteto.gallery2.FolderAdapter
 */
public class ThumbnailGridView extends FolderAdapter implements AdapterView.OnItemClickListener, Runnable {

    public ThumbnailGridView(Context context, int thumbnailSize, boolean compressBitmap) {
        super(context, thumbnailSize, compressBitmap);
    }

    @Override
    protected Bitmap decodeThumbnail(String folder, String name) {
        Bitmap b = null;

        String fileName = folder + "/" + name;
        // An empty folder means name is already the full path, so it is used without a leading
        // slash.
        b = ThumbnailUtils.createVideoThumbnail(((folder.equals("")) ? name : fileName), MediaStore.Video.Thumbnails.MICRO_KIND);
        if (b == null) {
            b = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.item);
        } else {
            // The overlay drawable is decoded on first use and then reused.
            if (videoOverlay == null)
                videoOverlay = BitmapFactory.decodeResource(getContext().getResources(),
                        R.drawable.video);

            int width = b.getWidth();
            int height = b.getHeight();
            // The output is sized to the frame, so the whole frame is kept and the overlay is
            // centred on it.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

            Canvas canv = new Canvas(bmp);

            canv.drawBitmap(b, 0, 0, null);
            // Example: a 96x96 frame with a 32x32 overlay draws the overlay at (32, 32).
            canv.drawBitmap(videoOverlay, (width - videoOverlay.getWidth()) / 2, (height - videoOverlay.getHeight()) / 2, null);
            b = bmp;
        }
        return b;
    }
}
