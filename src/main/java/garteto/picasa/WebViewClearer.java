/*
 * UI-thread task that clears the WebView of the fragment reached through SearchClickListener2.
 */
package garteto.picasa;

class WebViewClearer implements Runnable {
    final SearchClickListener2 owner;
    
    WebViewClearer(SearchClickListener2 owner) {
        this.owner = owner;
    }
    
    public void run() {
        this.owner.owner.webView.clearView();
    }
}
