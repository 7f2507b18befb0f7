package garteto.dropboxshare;

import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;

import com.taldetor.android.R;
import com.taldetor.android.dropbox.BaseDropboxCallback;

public class ThumbnailCallback extends BaseDropboxCallback {

    final DropboxFragment parent;

    public ThumbnailCallback(DropboxFragment fragment) {
        parent = fragment;
    }

    @Override
    public void onImageReceived(InputStream stream, ImageView view) {
        // View changes must happen on the UI thread, so the display is posted there once the
        // task has decoded the stream on this thread.
        parent.activity.runOnUiThread(new SetBitmapTask(this, stream, view));
    }

    @Override
    public void onImageError(final View view) {
        // Shows a folder cover drawable when no thumbnail arrives, on the UI thread as well.
        parent.activity.runOnUiThread(new Runnable() {
            public void run() {
                view.setBackgroundResource(R.drawable.drop_box_browse_cover_folder);
            }
        });
    }
}
