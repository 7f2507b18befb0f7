/*
 * Receives folder metadata and posts a ListContentsTask through runOnUiThread so the list view is
 * updated on the UI thread; failures are only printed, leaving the view unchanged.
 */
package garteto.dropboxshare;

import java.util.HashMap;

import com.taldetor.android.dropbox.BaseDropboxCallback;

public class MetadataCallback extends BaseDropboxCallback {

    final DropboxFragment parent;

    public MetadataCallback(DropboxFragment fragment) {
        parent = fragment;
    }

    @Override
    @SuppressWarnings("rawtypes") 
    public void onSuccess(HashMap metadata) {
        parent.activity.runOnUiThread(new ListContentsTask(this, metadata));
    }

    @Override
    public void onFailure(Exception error) {
        error.printStackTrace();
    }
}
