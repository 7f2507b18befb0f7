package com.taldetor.android.dropbox;

import android.view.View;

import garteto.dropbox.DropboxEntry;

/**
 * Folders open for browsing. Files are reported only when method is "dropboxMethodGet", and
 * otherwise the click does nothing.
 */
class DropboxEntryClickListener implements View.OnClickListener {
	private final DropboxEntry entry;
	
	final DropboxEntriesAdapter adapter;
	
	DropboxEntryClickListener(DropboxEntriesAdapter adapter,
									 DropboxEntry entry) {
		this.adapter = adapter;
		this.entry = entry;
	}
	
	public void onClick(View v) {
		if (entry.isDir) {
			adapter.fragment.loadFolder("dropbox", entry.path);
		}
		else if ("dropboxMethodGet".equals(adapter.fragment.method)) {
			adapter.fragment.onFileSelected(entry.getFileName());
		}
	}
}
