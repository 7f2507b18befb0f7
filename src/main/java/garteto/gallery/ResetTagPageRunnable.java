package garteto.gallery;

/**
 * The "All" tag of the user's strip: all of the user's items, no tag filter.
 */
class ResetTagPageRunnable implements Runnable
{
    final ItemsFragment fragment;

    ResetTagPageRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.tagFilter = "All";
        this.fragment.webView.loadUrl("file:///android_asset/html/items_by_tag_fragment.html");
        if (this.fragment.categoryAdapter != null) {
            this.fragment.categoryAdapter.notifyDataSetChanged();
        }
    }
}
