package garteto.gallery;

/**
 * Shows all public items, most liked first: the items page asks for them through getParams.
 */
class ShowPopularRunnable implements Runnable
{
    final ItemsFragment fragment;

    ShowPopularRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updateTabColors();
        this.fragment.webView.loadUrl("file:///android_asset/html/items_fragment.html");
    }
}
