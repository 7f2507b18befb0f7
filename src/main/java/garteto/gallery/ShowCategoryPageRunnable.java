package garteto.gallery;

/**
 * Shows the public items of the selected category: the tag page asks for them through
 * getItemRequestParams.
 */
class ShowCategoryPageRunnable implements Runnable
{
    final ItemsFragment fragment;

    ShowCategoryPageRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updateTabColors();
        this.fragment.offset = 0;
        this.fragment.webView.loadUrl("file:///android_asset/html/items_by_tag_fragment.html");
    }
}
