/*
 * Moves the tag gallery's selection one step left, stopping at the first tag, without starting a
 * search.
 */
package garteto.flickr;

import android.view.View;

class PrevClickListener implements View.OnClickListener 
{

	final FlickrFragment fragment;
	
	PrevClickListener(FlickrFragment flickrFragment) {
		
		fragment = flickrFragment;
	}

	@Override
	public void onClick(View v) {
		
		if (fragment.gallery.getSelectedItemPosition() - 1 >= 0) {
			fragment.gallery.setSelection(fragment.gallery.getSelectedItemPosition() - 1, true);
		}

	}

}
