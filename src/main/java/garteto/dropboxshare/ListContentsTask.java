/*
 * Runs on the UI thread after a metadata call, copying the parent and current path into the
 * fragment and filtering the listed entries down to folders and files with an accepted extension.
 * The filtered list becomes a new adapter on the fragment's list view; in get mode an empty result
 * shows a not-found message instead.
 */
package garteto.dropboxshare;

import android.widget.RelativeLayout;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import com.taldetor.android.dropbox.DropboxEntriesAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.dropbox.DropboxEntry;

class ListContentsTask implements Runnable {

    /**
     * Raw map read by the keys parentPath, path and contents.
     */
    private final HashMap metadata;
    final MetadataCallback owner;

    ListContentsTask(MetadataCallback communicationState, @SuppressWarnings("rawtypes") HashMap metadata) {
        owner = communicationState;
        this.metadata = metadata;
    }

    @Override
    public void run() {
        owner.parent.setParentPath((String) metadata.get("parentPath"));
        owner.parent.setPath((String) metadata.get("path"));

        @SuppressWarnings("unchecked")
        final ArrayList<DropboxEntry> contents = (ArrayList<DropboxEntry>)metadata.get("contents");
        final ArrayList<DropboxEntry> filtered = new ArrayList<DropboxEntry>();
        // keep folders and entries whose path ends with one of the accepted suffixes
        for (final DropboxEntry entry: contents) {
            for (int i = 0; i < DropboxFragment.extensions.length; i++) {
                // A folder is kept on the first pass whatever its name; break stops an entry being
                // added once per matching suffix. With an empty extensions array nothing is kept,
                // folders included.
                if (entry.path.endsWith(DropboxFragment.extensions[i]) || entry.isDir) {
                    filtered.add(entry);
                    break;
                }
            }
        }

        // Outside get mode an empty list still gets an adapter, so the list shows empty rather
        // than the message.
        if (filtered.size() == 0 && "dropboxMethodGet".equals(owner.parent.method)) {
            owner.parent.showMessage(owner.parent.getString(R.string.dropbox_files_not_found));
        } else {
            owner.parent.adapter = new DropboxEntriesAdapter(owner.parent, owner.parent.activity, filtered);
            // The list's layout params must be RelativeLayout.LayoutParams, or the cast fails.
            if ("dropboxMethodGet".equals(owner.parent.method))  {
                ((RelativeLayout.LayoutParams)owner.parent.listView.getLayoutParams()).bottomMargin = 0;
            }
            owner.parent.listView.setAdapter(owner.parent.adapter);
            Logger.debug(DropboxFragment.LOG_TAG, "current path = " + (String) metadata.get("path"));
        }
    }
}
