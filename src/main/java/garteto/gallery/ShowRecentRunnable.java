package garteto.gallery;

/**
 * Shows all public items, newest first: the items page asks for them through getParams.
 */
class ShowRecentRunnable implements Runnable
{
    final ItemsFragment fragment;

    ShowRecentRunnable(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.updateTabColors();
        this.fragment.webView.loadUrl("file:///android_asset/html/items_fragment.html");
    }
}
