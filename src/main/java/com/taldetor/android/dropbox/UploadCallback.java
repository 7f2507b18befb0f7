/*
 * Ends DropBoxOAuthMainActivity after an upload. The progress dialog is closed, then it finishes
 * with RESULT_OK on completion, or with RESULT_CANCELED after printing the failure.
 */
package com.taldetor.android.dropbox;

import android.app.Activity;

import garteto.util.DialogUtils;

public class UploadCallback extends BaseDropboxCallback
{
	final DropBoxOAuthMainActivity activity;
	
	public UploadCallback(DropBoxOAuthMainActivity activity)
	{
		super();
		
		this.activity = activity;
	}
	
	@Override
	public void onComplete()
	{
		DialogUtils.dismissDialog(activity, activity.progressDialog);
		
		activity.setResult(Activity.RESULT_OK);
		
		activity.finish();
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
