/*
 * Loads the bundled items-by-tag page into the fragment's WebView, the same page
 * openSearchUserPhotos and ShowTagPageRunnable load.
 */
package garteto.gallery;

class LoadTagPageRunnable implements Runnable
{
    final ItemsFragment fragment;
    
    LoadTagPageRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.webView.loadUrl("file:///android_asset/html/items_by_tag_fragment.html");
    }
}
