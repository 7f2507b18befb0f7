/*
 * Loads photos for a tapped tag on a worker thread: "interesting" goes to loadInteresting and any
 * other currentTag to searchPhotos, both with the fragment's perPage, after posting
 * FlickrTitleRunnable.
 */
package garteto.flickr;

import java.io.IOException;

import org.json.JSONException;

class SearchTask implements Runnable
{
	final ItemClickListener clickListener;
	
	
	SearchTask(ItemClickListener itemClickListener) {
		
		clickListener = itemClickListener;		
	}

	@Override
	public void run() {
		
try {
			
			if(clickListener.fragment.currentTag.equals("interesting"))
			{
				clickListener.fragment.currentTag = "interesting";
				clickListener.fragment.activity.runOnUiThread(new FlickrTitleRunnable(this));
				clickListener.fragment.loadInteresting(clickListener.fragment.perPage);
			}
			else
			{
				clickListener.fragment.activity.runOnUiThread(new FlickrTitleRunnable(this));
				clickListener.fragment.searchPhotos(clickListener.fragment.currentTag, clickListener.fragment.perPage);
				
			}

		} catch (IOException e) {
			
			e.printStackTrace();
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		// Runs even after a failure; the loaders clear photos only after parsing, so a failed load
		// renders the previous photos again.
		clickListener.fragment.renderPhotos();
	
	}

}
