/*
 * UI-thread task run when a different tag is chosen. It clears the search fragment's WebView,
 * passes through about:blank, reloads the fragment's current html, then redraws the fragment's
 * adapter.
 */
package garteto.picasa;

class ViewRefreshRunnable implements Runnable {
    final ItemClickListener listener;
    
    ViewRefreshRunnable(ItemClickListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        this.listener.searchFragment.webView.clearView();
        this.listener.searchFragment.webView.removeAllViews();
        this.listener.searchFragment.webView.loadUrl("about:blank");
        this.listener.searchFragment.webView.loadData(this.listener.searchFragment.html, "text/html", "utf-8");
        this.listener.searchFragment.adapter.notifyDataSetChanged();
    }
}
