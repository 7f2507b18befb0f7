/*
 * Resets the web view by clearing it, dropping its child views and loading a blank page, then
 * shows the fragment's grid HTML as UTF-8 data.
 */
package garteto.flickr;

class ResetWebViewRunnable implements Runnable
{
    final FlickrFragment owner;

    ResetWebViewRunnable(final FlickrFragment flickrFragment) {
        this.owner = flickrFragment;
    }
    
    @Override
    public void run() {
        owner.webView.clearView();
        owner.webView.removeAllViews();
        owner.webView.loadUrl("about:blank");
        owner.webView.loadData(owner.gridHtml, "text/html", "utf-8");
    }
}
