/*
 * Returns the view to its first page on the UI thread. It selects index 0 both animated and
 * unanimated, refreshes the tag adapter and sets the sort mode to popular. It then makes a fixed
 * view visible and reloads the main items page.
 */
package garteto.gallery;

import android.view.View;

class ResetItemsRunnable implements Runnable
{
    final ItemsFragment fragment;
    
    ResetItemsRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.pageIndex = 0;
        this.fragment.gallery.setSelection(this.fragment.pageIndex, true);
        this.fragment.gallery.setSelection(this.fragment.pageIndex);
        this.fragment.tagAdapter.notifyDataSetChanged();
        // Paging ends when the selected category has no more pages.
        this.fragment.isLastPage = !this.fragment.hasMore;
        this.fragment.sortMode = "popular";
        this.fragment.rootView.findViewById(2131493357).setVisibility(View.VISIBLE);
        this.fragment.webView.loadUrl("file:///android_asset/html/items_fragment.html");
    }
}
