/*
 * Loads the bundled search items page into the fragment's WebView; it touches the view, so it runs
 * on the UI thread.
 */
package garteto.gallery;

class LoadSearchPageRunnable implements Runnable
{
    final ItemsFragment fragment;
    
    LoadSearchPageRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.webView.loadUrl("file:///android_asset/html/search_items.html");
    }
}
