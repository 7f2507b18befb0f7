/*
 * Ends the file picker once a download arrives. The received stream is saved under the activity's
 * cache directory and the progress dialog is closed. The activity then finishes with RESULT_OK and
 * the saved file's path in the "path" extra. If saving returns null or the request fails, it
 * finishes with RESULT_CANCELED instead.
 */
package com.taldetor.android.dropbox;

import android.app.Activity;
import android.content.Intent;

import java.io.File;
import java.io.InputStream;

import garteto.util.DialogUtils;
import garteto.util.FileSaver;

public class DownloadCallback extends BaseDropboxCallback
{
	final DropBoxOAuthMainActivity activity;
	
	public DownloadCallback(DropBoxOAuthMainActivity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onStreamReceived(InputStream content)
	{
		// Only the last name component of the selection is kept, and the millisecond stamp keeps
		// repeated downloads apart. For example, "/pics/photo.jpg" becomes
		// "cache_<millis>_photo.jpg".
		String cachePath = "cache_" + System.currentTimeMillis()+"_"+new File(activity.selectedFileName).getName();
	    
		File selected = FileSaver.save(activity.cacheDir, cachePath, content);
	    
	    DialogUtils.dismissDialog(activity, activity.progressDialog);
	    
	    if(selected != null)
	    {
		    Intent filePathIntent = new Intent();
			
		    filePathIntent.putExtra("path", selected.getPath());
			
			activity.setResult(Activity.RESULT_OK, filePathIntent);
			
			activity.finish();
	    }
	    else
	    {
	    	activity.setResult(Activity.RESULT_CANCELED);
			
			activity.finish();
	    }
	}

	@Override
	public void onFailure(Exception ex)
	{
		ex.printStackTrace();
		
		DialogUtils.dismissDialog(activity, activity.progressDialog);
		
		activity.setResult(Activity.RESULT_CANCELED);
		
		activity.finish();
	}
}
