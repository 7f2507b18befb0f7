/*
 * UI-thread task that clears the search fragment's WebView and its child views, goes through
 * about:blank, then loads the fragment's html as UTF-8 text/html.
 */
package garteto.picasa;

class ResultPageLoader implements Runnable {
    final PhotoListFragment searchFragment;
    
    ResultPageLoader(PhotoListFragment searchFragment) {
        this.searchFragment = searchFragment;
    }
    
    public void run() {
        this.searchFragment.webView.clearView();
        this.searchFragment.webView.removeAllViews();
        this.searchFragment.webView.loadUrl("about:blank");
        this.searchFragment.webView.loadData(this.searchFragment.html, "text/html", "utf-8");
    }
}
