/*
 * UI-thread task that clears the search fragment's WebView before a new search loads.
 */
package garteto.picasa;

class SearchWebViewClearer implements Runnable {
    final SearchClickListener owner;
    
    SearchWebViewClearer(SearchClickListener owner) {
        this.owner = owner;
    }
    
    public void run() {
        this.owner.searchFragment.webView.clearView();
    }
}
