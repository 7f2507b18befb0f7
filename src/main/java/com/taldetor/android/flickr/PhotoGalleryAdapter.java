/*
 * Backs the strip with the list it is given. Count, item and id come straight from that list and
 * the position. Each cell is inflated anew with its tag text.
 */
package com.taldetor.android.flickr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The tag strip: one text cell per tag, the selected tag (pageIndex) highlighted.
 */
class PhotoGalleryAdapter extends BaseAdapter {

	final FlickrSearchImagesActivity activity;

	/**
	 * Held, not copied, so the owner's changes to the list show on the next notifyDataSetChanged.
	 */
	private ArrayList items;

	PhotoGalleryAdapter(FlickrSearchImagesActivity activity, ArrayList tags) {
		this.activity = activity;
		this.items = tags;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// The recycled view v is ignored and a fresh row is inflated on every call, so no old
		// highlight carries over.
		v = activity.getLayoutInflater().inflate(R.layout.row_media, null);
		TextView textView = (TextView) v.findViewById(R.id.text_publisher_tag);
		textView.setText((CharSequence) items.get(position));
		textView.setTextColor(activity.getResources().getColor(R.color.common_reawe_profile_description_text));
		// GalleryItemSelectListener sets pageIndex and calls notifyDataSetChanged, so every row
		// redraws against the new selection.
		if (position == activity.pageIndex) {
			v.findViewById(R.id.linearlayout_flickr_tag).setBackgroundColor(activity.getResources().getColor(R.color.material_blue));
			textView.setTextColor(0xff252525);
		}
		return v;
	}
}
