package com.taldetor.android.flickr;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a tag of the strip: the tag becomes the query and its photos are fetched off the UI
 * thread.
 */
class GalleryItemSelectListener implements AdapterView.OnItemClickListener {

	final FlickrSearchImagesActivity activity;

	GalleryItemSelectListener(FlickrSearchImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) {
		activity.currentQuery = (String) adapterView.getItemAtPosition(position);
		if (activity.pageIndex != position) {
			activity.pageIndex = position;
			activity.adapter.notifyDataSetChanged();
		}
		activity.runOnUiThread(new GridUpdateRunnable(activity));
		activity.showResults();
		new Thread(new PhotoLoaderRunnable(this)).start();
	}
}
