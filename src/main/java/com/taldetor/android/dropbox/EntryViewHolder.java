package com.taldetor.android.dropbox;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of one EntriesAdapter row, filled once when the row is inflated.
 */
class EntryViewHolder
{
	ImageView thumbView;
	TextView nameView;

	final EntriesAdapter adapter;

	EntryViewHolder(EntriesAdapter adapter)
	{
		this.adapter = adapter;
	}
}
