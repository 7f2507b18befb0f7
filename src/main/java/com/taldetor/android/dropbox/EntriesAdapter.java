/*
 * Supplies one row per DropboxEntry to the file list. Each row is inflated once and cached by
 * position. Directories get a folder icon, files request a thumbnail, and each row gets a click
 * listener bound to its entry. The cache array is sized from the list at construction, so the list
 * must not grow afterwards or a higher position would overrun the array.
 */
package com.taldetor.android.dropbox;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldetor.android.Logger;

import java.util.ArrayList;

import garteto.dropbox.DropboxEntry;

public class EntriesAdapter extends BaseAdapter implements DropboxEntrySource
{
	DropBoxOAuthMainActivity activity;
	public ArrayList entries = new ArrayList();
	private Context context;
	private View[] viewCache;

	public EntriesAdapter(DropBoxOAuthMainActivity activity, Context context, ArrayList entries)
	{
		this.activity = activity;
		this.context  = context;
		this.entries  = entries;
		viewCache = new View[entries.size()];
	}

	@Override
	public int getCount()
	{
		return entries.size();
	}

	@Override
	public Object getItem(int position)
	{
		return entries.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public boolean hasStableIds()
	{
		// Ids are positions, which stay stable only while the entry list is unchanged.
		return true;
	}

	/**
	 * The recycled view argument is ignored; rows come from viewCache instead.
	 */
	@Override
	public View getView(int position, View arg1, ViewGroup parent)
	{
		DropboxEntry entry;
		entry = (DropboxEntry) entries.get(position);

		if (viewCache[position] == null) 
		{
			View v = LayoutInflater.from(context).inflate(R.layout.entry, null);
			v.setClickable(true);
			v.setOnClickListener(new DropboxFolderClickListener(this,entry));

			EntryViewHolder evh = new EntryViewHolder(this);

			evh.thumbView = (ImageView) v.findViewById(R.id.thumb);
			// The default image is set first, so a file shows it until a thumbnail arrives, and
			// keeps it when no thumbnail exists.
			evh.thumbView.setImageResource(R.drawable.thumb_default);
			
			if(entry.isDir)
			{
				evh.thumbView.setImageResource(R.drawable.thumb_folder);
			}
			else
			{
				activity.loadThumbnail(entry, evh.thumbView);
			}

			evh.nameView = (TextView) v.findViewById(R.id.name);
			evh.nameView.setText(entry.getFileName());

			viewCache[position] = v;
			
			// drop the cached view 50 positions back
			final int iKillList = 50;
			if (position - iKillList >= 0)
			{
				Logger.debug("DropBox Entries Adapter.clear cache at pos:", "" + (position-iKillList));

				viewCache[position-iKillList] = null;
				// trigger gc
				Runtime.getRuntime().gc();
			}
		}

		return viewCache[position];
	}
}
