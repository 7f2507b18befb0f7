package garteto.flickr;

import com.taldetor.android.NoProGuard;

class JsBridge implements NoProGuard
{
	final FlickrFragment fragment;
	
	JsBridge(FlickrFragment flickrFragment) {
		
		fragment = flickrFragment;
	}

	// called from the page's JavaScript when a photo tile is tapped
	public void myAction(int rowCount){

		String [] thumbUrl = null;
		String [] largeUrl = null;
		
		int photoCount = fragment.photos.size();
		
		int listSelectedindex = fragment.photos.size();
		try
		{
			if(rowCount >= 0 && rowCount < listSelectedindex)
			{
				// The page calls in on its bridge thread; the web view and the progress run on the UI thread.
				fragment.activity.runOnUiThread(new Runnable() {
					public void run() {
						fragment.webView.stopLoading();
						fragment.showProgress();
					}
				});
				thumbUrl = new String[photoCount];

				largeUrl = new String[photoCount];
				for(int i = 0;i < photoCount; i++){
					 thumbUrl[i] = fragment.photos.get(i).getThumbUrl();
					 largeUrl[i] = fragment.photos.get(i).getLargeUrl();
				}
				if (fragment.listener != null) {
					fragment.listener.onPhotoSelected(
							fragment.photos.get(rowCount).getId(), true,
							largeUrl, thumbUrl, rowCount);
				}
				return;
			}
		}
		catch(IndexOutOfBoundsException e)
		{
		}
	}
}
