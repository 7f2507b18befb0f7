/*
 * Handles taps on a tag: while the flipper shows child 2 it only shows a no-connection toast.
 * Otherwise it shows progress, sets currentTag from the tapped item and starts SearchTask on a
 * worker thread to load and render.
 */
package garteto.flickr;

import android.view.View;
import android.widget.AdapterView;

import com.taldetor.android.R;

import garteto.util.ToastUtils;

class ItemClickListener implements AdapterView.OnItemClickListener
{
	final FlickrFragment fragment;
	
	ItemClickListener(FlickrFragment flickrFragment) {
		
		fragment = flickrFragment;
	}

	@Override
	public void onItemClick(AdapterView adapterView, View view, int position, long id) 
	{
		if(fragment.viewFlipper.getDisplayedChild() == 2 )
		{
			ToastUtils.showToast(fragment.activity, R.string.toast_no_conection);
			return;
		}
		
		fragment.showProgress();
		
		
		fragment.currentTag = (String) adapterView.getItemAtPosition(position);

		// Tapping the already selected tag skips the reset but still reloads.
		if(fragment.selectedIndex != position)
		{
			fragment.selectedIndex = position;
			fragment.activity.runOnUiThread(new ClearWebViewTask(this));
		}
		
		new Thread(new SearchTask(this)).start();		
	}

}
