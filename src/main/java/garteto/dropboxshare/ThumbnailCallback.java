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
        // View changes must happen on the UI thread, so decoding and display are posted there.
        parent.activity.runOnUiThread(new SetBitmapTask(this, stream, view));
    }

    @Override
    public void onImageError(View view) {
        // Shows a folder cover drawable when no thumbnail arrives.
        view.setBackgroundResource(R.drawable.drop_box_browse_cover_folder);
    }
}
