/*
 * Supplies one list row per DropboxEntry and builds each row only once, caching it by position
 * instead of reusing convertView. Folders get a folder icon. Files keep a default icon while the
 * fragment loads a thumbnail. Every row gets a click listener bound to its entry.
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
import com.taldetor.android.R;

import java.util.ArrayList;

import garteto.dropboxshare.DropboxFragment;
import garteto.dropbox.DropboxEntry;

public class DropboxEntriesAdapter extends BaseAdapter implements DropboxEntrySource {

	public ArrayList items = new ArrayList();
	
	private Context context;
	
	private View[] viewCache;
	
	DropboxFragment fragment;
	
	public DropboxEntriesAdapter(DropboxFragment fragment,
								 Context context,
			  					 ArrayList items) {
        this.fragment = fragment;
        this.context = context;
        this.items = items;
        
        // The cache is sized from the list at construction, so items must not grow afterwards or
        // getView positions run past the cache.
        this.viewCache = new View[items.size()];
    }
	
	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean hasStableIds() {
		return true;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored; a position already built returns its cached view unchanged.
		if (viewCache[position] == null) {
			DropboxEntry entry = (DropboxEntry)items.get(position);
			
			View view = LayoutInflater.from(context).inflate(R.layout.dropbox_entry_layout, null);
			
			view.setClickable(true);
			view.setOnClickListener(new DropboxEntryClickListener(this, entry));
			
			DropboxEntryViewHolder viewHolder = new DropboxEntryViewHolder(this);
			
			viewHolder.thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
			
			// This default stays for files while the fragment requests their thumbnail; folders
			// replace it just below.
			viewHolder.thumbnail.setImageResource(R.drawable.dropbox_icon); 
			
			if (entry.isDir) {
				viewHolder.thumbnail.setImageResource(R.drawable.dropbox_folder_icon);
			}
			else {
				fragment.loadThumbnail(entry, 
						   viewHolder.thumbnail);
			}
			
			viewHolder.title = (TextView)view.findViewById(R.id.title);
			viewHolder.title.setText(entry.getFileName());
			
			viewCache[position] = view;
			
			//	release the cached view 50 positions back to limit memory use
			int prevPos = position - 50;
			// Example: building position 60 clears the view at position 10, so scrolling back to
			// 10 inflates it again and requests its thumbnail again.
			if (prevPos >= 0) {
				Logger.debug("DropBox Entries Adapter.clear cache at pos:", "" + prevPos);
				viewCache[prevPos] = null;
				Runtime.getRuntime().gc();
			}
		}
		
		return viewCache[position];
	}

}
