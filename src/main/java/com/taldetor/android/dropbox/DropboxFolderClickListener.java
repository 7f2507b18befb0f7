package com.taldetor.android.dropbox;

import android.view.View;

import garteto.dropbox.DropboxEntry;

/**
 * Works like DropboxEntryClickListener but goes through EntriesAdapter's activity. Folders open,
 * and files are reported only when method is "dropboxMethodGet".
 */
class DropboxFolderClickListener implements View.OnClickListener {
	private final DropboxEntry entry;
	
	final EntriesAdapter adapter;
	
	DropboxFolderClickListener(EntriesAdapter adapter,
									 DropboxEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}
	
	public void onClick(View v) {
		if (entry.isDir) {
			adapter.activity.loadFolder("dropbox", entry.path);
		}
		else if ("dropboxMethodGet".equals(adapter.activity.method)) {
			adapter.activity.downloadFile(entry.getFileName());
		}
	}
}
