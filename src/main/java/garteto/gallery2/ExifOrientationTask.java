/*
 * Puts a bitmap into the ImageViewWithZoom inside rootView, then reads the EXIF orientation of the
 * path at position in owner.paths and sets the matching rotation before laying out and redrawing.
 * Because it changes views, it has to run on the UI thread.
 */
package garteto.gallery2;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.view.View;

import com.taldetor.android.R;
import com.taldetor.android.picsin.views.ImageViewWithZoom;

import java.io.IOException;

class ExifOrientationTask implements Runnable
{
    final ExifImageLoader owner;
    private final View    rootView;
    private final Bitmap  image;
    private final int     position;
    
    ExifOrientationTask(ExifImageLoader owner, View root, Bitmap b, int currentPos)
    {
        this.owner   = owner;
        this.rootView= root;
        this.image   = b;
        this.position= currentPos;
    }
    
    @Override
    public void run()
    {
        ImageViewWithZoom forImage = (ImageViewWithZoom) rootView.findViewById(R.id.image);
        forImage.setImage(image);
        
        ExifInterface exif = null;
        try
        {
            // An IOException is printed and leaves exif null.
            exif = new ExifInterface((String) owner.paths.get(position));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        // With no EXIF data the value stays empty, or getAttribute may give null; both, like
        // values 2, 4, 5 and 7, match no branch and keep the current angle.
        String exifOrientation = "";
        if (null != exif)
        {
            exifOrientation = exif.getAttribute (ExifInterface.TAG_ORIENTATION);
        }
        
        // EXIF orientation values: 1 normal, 6 rotate 90, 3 rotate 180, 8 rotate 270
        if ("1".equals(exifOrientation))
        {
            forImage.setRotationAngle(0);
        }
        else if ("6".equals(exifOrientation))
        {
            forImage.setRotationAngle(90);
        }
        else if ("3".equals(exifOrientation))
        {
            forImage.setRotationAngle(180);
        }
        else if ("8".equals(exifOrientation))
        {
            forImage.setRotationAngle(270);
        }
        // Re-layout applies the new bitmap and angle before the redraw.
        forImage.layoutImage(true, false);
        forImage.invalidate();
    }
}
