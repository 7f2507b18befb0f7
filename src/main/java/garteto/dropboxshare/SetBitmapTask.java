package garteto.dropboxshare;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Posted to the UI thread to show a thumbnail, decoded from the stream on the request thread
 * that builds it.
 */
class SetBitmapTask implements Runnable {

    final ThumbnailCallback parent;
    private final BitmapDrawable bitmap;
    private final ImageView view;

    SetBitmapTask(ThumbnailCallback parent, InputStream stream, ImageView view) {
        this.parent = parent;
        try {
            this.bitmap = new BitmapDrawable(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }
        this.view = view;
    }

    @Override
    public void run() {

        // Clears the foreground image so that only the background drawable shows.
        view.setImageBitmap(null);
        view.setBackgroundDrawable(bitmap);
    }
}
