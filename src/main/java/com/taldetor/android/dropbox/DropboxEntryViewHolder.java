/*
 * Holds one row's thumbnail and title views, which the adapter's getView fills in.
 */
package com.taldetor.android.dropbox;

import android.widget.ImageView;
import android.widget.TextView;

public class DropboxEntryViewHolder {
	ImageView thumbnail;
	TextView title;
	
	final DropboxEntriesAdapter adapter;
	
	public DropboxEntryViewHolder(DropboxEntriesAdapter adapter) {
		this.adapter = adapter;
	}
}
