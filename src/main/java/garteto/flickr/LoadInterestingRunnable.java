package garteto.flickr;

import java.io.IOException;

import org.json.JSONException;

/** The first load: the interesting photos, then the grid is rendered from them. */
class LoadInterestingRunnable implements Runnable
{
	final FlickrFragment fragment;

	LoadInterestingRunnable(FlickrFragment flickrFragment) {
		fragment = flickrFragment;
	}

	@Override
	public void run()
	{
		try {
			fragment.loadInteresting(fragment.perPage);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		fragment.renderPhotos();
	}
}
