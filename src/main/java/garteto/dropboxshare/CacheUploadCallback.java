/*
 * Saves a downloaded Dropbox stream into the fragment's cache directory and hands the saved path
 * to the hosting activity, or reports error code 0 when saving yields no file. On failure it
 * prints the error, closes the progress dialog and finishes the activity as cancelled. It reads
 * cacheDir, cacheSuffix, activity and progressDialog from the owning DropboxFragment.
 */
package garteto.dropboxshare;

import android.app.Activity;

import java.io.File;
import java.io.InputStream;

import com.taldetor.android.dropbox.BaseDropboxCallback;
import garteto.util.DialogUtils;
import garteto.util.FileSaver;
import garteto.util.FragmentActionsListener;

public class CacheUploadCallback extends BaseDropboxCallback {

    final DropboxFragment parent;

    public CacheUploadCallback(DropboxFragment fragment) {
        parent = fragment;
    }

    @Override
    public void onStreamReceived(InputStream stream) {
        // The millisecond timestamp keeps names apart across calls, e.g. cache_1000_ followed by
        // the suffix.
        final String name = "cache_" + System.currentTimeMillis() + "_" + parent.cacheSuffix;
        final File file = FileSaver.save(parent.cacheDir, name, stream);
        // Dismissed before branching so the dialog closes whether or not the save worked.
        DialogUtils.dismissDialog(parent.activity, parent.progressDialog);
        // The activity must implement FragmentActionsListener, or either cast throws
        // ClassCastException.
        if (file != null) {
            ((FragmentActionsListener)parent.activity).onPhotoSelected(file.getPath(), false, 
                    new String[]{file.getPath()}, new String[]{file.getPath()}, 0);
        } else {
            ((FragmentActionsListener)parent.activity).onError(0);
        }
    }

    @Override
    public void onFailure(Exception error) {
        error.printStackTrace();
        DialogUtils.dismissDialog(parent.activity, parent.progressDialog);
        parent.activity.setResult(Activity.RESULT_CANCELED);
        parent.activity.finish();
    }
}
