/*
 * Makes video thumbnails from a frame extracted by ThumbnailUtils, centred on a thumbSize square
 * in RGB_565 with the video icon drawn over its middle.
 */
package garteto.gallery2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;

import com.taldetor.android.R;

public class VideoThumbnailAdapter extends ThumbnailGridAdapter implements Runnable
{
    public VideoThumbnailAdapter(Context c, int textViewResourceID, String cacheDir, boolean video)
    {
        super(c, textViewResourceID, cacheDir, video);
    }

    @Override
    protected Bitmap decodeThumbnail(String parent, String fileName)
    {
        // parent is empty when decodeAndCache calls with the absolute path as fileName, so only
        // fileName is used then; loadThumbnail passes a real parent.
        String    concatName = parent + "/" + fileName;
        Bitmap    originImage= ThumbnailUtils.createVideoThumbnail((parent.equals("")?fileName:concatName), 
                                                                    Thumbnails.MICRO_KIND);
        Bitmap    carving    = null;
        
        if (null == originImage)
        {
            // When no frame can be extracted, the corner_inco_black drawable is returned at its
            // own size.
            carving = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.corner_inco_black);
        }
        else
        {
            if (null == videoOverlay) 
            {
                // Decoded on first use and kept in the inherited field for later calls.
                videoOverlay = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.video_ico);
            }
            carving = Bitmap.createBitmap(thumbSize, thumbSize, Bitmap.Config.RGB_565);
            Canvas canvasHandler = new Canvas (carving);

            // Centring example: with thumbSize 150 and a frame 96 pixels wide the x offset is 27;
            // a frame wider than thumbSize gets a negative offset and is clipped on both sides.
            canvasHandler.drawBitmap( originImage,
                                      (thumbSize - originImage.getWidth()) / 2,
                                      (thumbSize - originImage.getHeight()) / 2,
                                      null);
            
            canvasHandler.drawBitmap( videoOverlay,
                                      (thumbSize - videoOverlay.getWidth()) / 2,
                                      (thumbSize - videoOverlay.getHeight()) / 2,
                                      null);
        }
        
        return carving;
    }
}
