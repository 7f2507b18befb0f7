package com.taldetor.android.dropbox;

import java.util.HashMap;

/**
 * Receives a folder listing on the request thread and hands it to the activity's UI thread, where
 * FileListUpdater shows it.
 */
public class FolderCallback extends BaseDropboxCallback
{
	final DropBoxOAuthMainActivity activity;

	public FolderCallback(DropBoxOAuthMainActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public void onSuccess(HashMap result)
	{
		activity.runOnUiThread(new FileListUpdater(this, result));
	}
}
