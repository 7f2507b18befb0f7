package garteto.flickr;

/** Reloads the fragment on the UI thread (through ReloadRunnable). */
class ReloadTask implements Runnable
{
	final FlickrFragment fragment;

	ReloadTask(FlickrFragment flickrFragment) {
		fragment = flickrFragment;
	}

	@Override
	public void run()
	{
		fragment.activity.runOnUiThread(new ReloadRunnable(this));
	}
}
