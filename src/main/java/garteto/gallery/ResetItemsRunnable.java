package garteto.gallery;

/**
 * Returns to the first page and the popular order, then reloads the main items page.
 */
class ResetItemsRunnable implements Runnable
{
    final ItemsFragment fragment;
    
    ResetItemsRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.pageIndex = 0;
        this.fragment.listView.setSelection(this.fragment.pageIndex, true);
        this.fragment.listView.setSelection(this.fragment.pageIndex);
        this.fragment.itemAdapter.notifyDataSetChanged();
        // Computed after pageIndex is reset to 0, so it is true only when a count is zero or
        // below.
        this.fragment.isLastPage = (this.fragment.pageIndex >= this.fragment.itemCount || this.fragment.pageIndex >= this.fragment.publicItemCount);
        this.fragment.sortOrder = "popular";
        this.fragment.rootView.findViewById(2131493357).setVisibility(0);
        this.fragment.webView.loadUrl("file:///android_asset/html/items_fragment.html");
    }
}
