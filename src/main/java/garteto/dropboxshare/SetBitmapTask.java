package garteto.dropboxshare;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Posted to the UI thread to show a thumbnail decoded from the stream.
 */
class SetBitmapTask implements Runnable {

    final ThumbnailCallback parent;
    private final InputStream stream;
    private final ImageView view;

    SetBitmapTask(ThumbnailCallback parent, InputStream stream, ImageView view) {
        this.parent = parent;
        this.stream = stream;
        this.view = view;
    }

    @Override
    public void run() {

        final BitmapDrawable bitmap;
        try {
            bitmap = new BitmapDrawable(stream);
        } finally {
            try {
                stream.close();
            } catch (IOException e) {
                // ignore
            }
        }

        // Clears the foreground image so that only the background drawable shows.
        view.setImageBitmap(null);
        view.setBackgroundDrawable(bitmap);
    }
}
