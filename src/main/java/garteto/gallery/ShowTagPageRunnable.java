/*
 * Shows the tag view on the UI thread: it makes a fixed view visible, loads the items-by-tag page
 * and selects tagPosition. The adapter is notified only once LoadCategoriesThread has created it.
 */
package garteto.gallery;

import android.view.View;

class ShowTagPageRunnable implements Runnable
{
    final ItemsFragment fragment;
    
    ShowTagPageRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        this.fragment.rootView.findViewById(2131493357).setVisibility(View.VISIBLE);
        this.fragment.webView.loadUrl("file:///android_asset/html/items_by_tag_fragment.html");
        this.fragment.gallery.setSelection(this.fragment.tagPosition, true);
        if (this.fragment.categoryAdapter != null) {
            this.fragment.categoryAdapter.notifyDataSetChanged();
        }
    }
}
