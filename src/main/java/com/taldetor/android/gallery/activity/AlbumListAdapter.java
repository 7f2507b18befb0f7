/*
 * Feeds the album names of a GalleryChooseAlbumActivity to a list view as one text row per name,
 * reading the activity's albumNames on every call rather than keeping a copy.
 */
package com.taldetor.android.gallery.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AlbumListAdapter extends BaseAdapter {
    
    final GalleryChooseAlbumActivity activity;
    
    public AlbumListAdapter(GalleryChooseAlbumActivity activity) {
        this.activity = activity;
    }

	public final int getCount() {
		// The count and items come straight from the activity's list, so a changed list shows
		// after the adapter is refreshed.
		return activity.albumNames.size();
	}

	public final Object getItem(int position) {
		return activity.albumNames.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(activity.activity);  
		// convertView is not used, so each call inflates a new album_item row.
		View row = inflater.inflate(R.layout.album_item, null);

		TextView rowTitle = (TextView) row.findViewById(R.id.text_view_album_name);
		// Each element of albumNames must be a CharSequence, or this cast throws.
		CharSequence currentText = (CharSequence) activity.albumNames.get(position);
		rowTitle.setText(currentText);
		
		return row;
	}
}
