package garteto.gallery;

/**
 * The "All" category: all public items in the current order, asked for by the items page.
 */
class ResetCategoryPageRunnable implements Runnable
{
    final ItemsFragment fragment;

    ResetCategoryPageRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updateTabColors();
        this.fragment.webView.loadUrl("file:///android_asset/html/items_fragment.html");
    }
}
