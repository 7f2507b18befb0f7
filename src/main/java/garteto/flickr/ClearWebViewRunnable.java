/*
 * Clears the search fragment's web view when run, reaching it through the owning click listener.
 */
package garteto.flickr;

class ClearWebViewRunnable implements Runnable
{
    final SearchClickListener owner;

    ClearWebViewRunnable(final SearchClickListener searchClickListener) {
        this.owner = searchClickListener;
    }
    
    @Override
    public void run() {
        owner.fragment.webView.clearView();
    }
}
