/*
 * Runs on the UI thread after renderPhotos: it hides progress, loads the built page into the web
 * view unless that view was destroyed, and then clears html.
 */
package garteto.flickr;

class RenderHtmlTask implements Runnable
{
	final FlickrFragment fragment;
	RenderHtmlTask(FlickrFragment flickrFragment) {
		
		fragment = flickrFragment;
	}


	@Override
	public void run() 
	{
		fragment.hideProgress();
		
		if(fragment.webView != null){
			fragment.webView.loadUrl("about:blank");
			fragment.webView.loadData(fragment.html, "text/html", "utf-8");
			fragment.webView.invalidate();
		}
		fragment.html = "";
		
	}
	

}
