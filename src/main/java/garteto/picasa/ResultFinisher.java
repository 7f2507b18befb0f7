/*
 * UI-thread task that tells the listener the content changed, ignoring a NullPointerException from
 * that call. It then loads the search fragment's placeholder HTML into its WebView after passing
 * through about:blank.
 */
package garteto.picasa;

class ResultFinisher implements Runnable {
    final PhotoListFragment searchFragment;
    
    ResultFinisher(PhotoListFragment searchFragment) {
        this.searchFragment = searchFragment;
    }
    
    public void run() {
        try {
            if (this.searchFragment.listener != null) {
                this.searchFragment.listener.onContentChanged();
            }
        } catch (NullPointerException e) {
        }
        this.searchFragment.webView.loadUrl("about:blank");
        this.searchFragment.webView.loadData(this.searchFragment.placeholderHtml, "text/html", "utf-8");
        this.searchFragment.webView.invalidate();
    }
}
