/*
 * Switches the view flipper to child 1, the same child that FlickrFragment.showGrid selects.
 */
package garteto.flickr;

import android.view.View;

class ShowGridClickListener implements View.OnClickListener 
{
	final FlickrFragment fragment;
	
	ShowGridClickListener(FlickrFragment flickrFragment) {
		
		fragment = flickrFragment;
	}

	@Override
	public void onClick(View v) {
		
		fragment.viewFlipper.setDisplayedChild(1);
	}

}
