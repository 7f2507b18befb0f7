/*
 * Runnable for the UI thread that reloads the bundled tags page in the fragment's WebView and, if
 * a category adapter exists, redraws that strip.
 */
package garteto.gallery;

class RefreshTagsTask implements Runnable {

    final CategoryClickListener owner;

    RefreshTagsTask(CategoryClickListener categoryclicklistener) {
        owner = categoryclicklistener;
    }

    public final void run() {
        owner.fragment.webView.loadUrl("file:///android_asset/html/items_by_tag_fragment.html");

        if (owner.fragment.categoryAdapter != null)
            owner.fragment.categoryAdapter.notifyDataSetChanged();
    }
}
