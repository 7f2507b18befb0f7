/*
 * Adapts the tag list to the Picasa search screen's tag strip. Each position becomes a padded
 * TextView, and the label whose position equals the activity's selectedIndex is drawn bold, so a
 * changed selectedIndex shows on the next redraw.
 */
package com.taldetor.android.picasa;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The tag strip of the Picasa search screen: one label per tag, the chosen one in bold.
 */
class ProfileLoadCallback extends BaseAdapter {
	final PicasaSearchImagesActivity activity;
	final ArrayList tags;

	ProfileLoadCallback(PicasaSearchImagesActivity activity, ArrayList tags) {
		this.activity = activity;
		this.tags = tags;
	}

	public int getCount() {
		return tags.size();
	}

	public Object getItem(int position) {
		return tags.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row only when it is a TextView. Every element of tags must be a
		// String for the cast below.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(activity);
		view.setText((String) tags.get(position));
		view.setPadding(10, 5, 10, 5);
		view.setTypeface(null, position == activity.selectedIndex ? Typeface.BOLD : Typeface.NORMAL);
		return view;
	}
}
