/*
 * Applies a folder listing to DropBoxOAuthMainActivity. It stores the parent and current paths,
 * then keeps directories and files whose names end with one of the activity's FILE_EXTENSIONS. It
 * installs a new EntriesAdapter on the file list. Because it changes views, it needs to run on the
 * UI thread.
 */
package com.taldetor.android.dropbox;

import android.widget.RelativeLayout;

import com.taldetor.android.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import garteto.dropbox.DropboxEntry;

class FileListUpdater implements Runnable
{
	final FolderCallback callback;
	private final HashMap results;
	
	FileListUpdater(FolderCallback callback, HashMap results)
	{
		this.callback = callback;
		
		this.results = results;
	}

	@Override
	public void run()
	{
		callback.activity.setParentPath((String) results.get("parentPath"));
		
		callback.activity.setCurrentPath((String) results.get("path"));
		
		ArrayList entires = (ArrayList) results.get("contents");
		
        ArrayList list = new ArrayList();
        
        // The break adds each entry at most once, even when several extensions match. A directory
        // matches on the first pass.
        for (Object entry : entires)
        {
        	for(int i=0; i<DropBoxOAuthMainActivity.FILE_EXTENSIONS.length; i++)
        	{
                if (((DropboxEntry) entry).getFileName().endsWith(DropBoxOAuthMainActivity.FILE_EXTENSIONS[i]) || ((DropboxEntry) entry).isDir)
                {
        				list.add(entry);
        				
                	break;
        			}
        	}
        }	
		
		// In Get mode, an empty filtered list only shows a toast and leaves the previous adapter
		// in place, though the paths above are already updated. Other modes install the list even
		// when it is empty.
		if(list.size() == 0 && "dropboxMethodGet".equals(callback.activity.method))
		{
			callback.activity.showToast(callback.activity.getString(R.string.error_msg_not_found_compatible_format));
		}
		else
		{
			callback.activity.entriesAdapter = new EntriesAdapter(callback.activity, callback.activity, list);
			
			if("dropboxMethodGet".equals(callback.activity.method))
			{
				// In Get mode the list's bottom margin is set to zero; the post button shows only
				// in Post mode.
				RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) callback.activity.fileListView.getLayoutParams();
				
				rParams.bottomMargin = 0;
			}
			
			callback.activity.fileListView.setAdapter(callback.activity.entriesAdapter);
			
			Logger.debug(DropBoxOAuthMainActivity.LOG_TAG, "current path = " + (String) results.get("path"));
		}
	}
}
