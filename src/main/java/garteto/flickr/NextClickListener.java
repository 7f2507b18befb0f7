/*
 * Moves the tag gallery's selection one step right, stopping at the last tag; it starts no search,
 * which only a tap on a tag does.
 */
package garteto.flickr;

import android.view.View;

class NextClickListener implements View.OnClickListener
{

	final FlickrFragment fragment;
	
	NextClickListener(FlickrFragment flickrFragment) {
		
		fragment = flickrFragment;
	}

	@Override
	public void onClick(View v) {
		
		if (fragment.gallery.getSelectedItemPosition() + 1 < fragment.tags.size()) {
			fragment.gallery.setSelection(fragment.gallery.getSelectedItemPosition() + 1, true);
		}		
	}

}
