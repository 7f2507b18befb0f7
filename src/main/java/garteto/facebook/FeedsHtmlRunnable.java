/*
 * UI-thread task that resets the feeds web view by clearing it, removing child views and loading
 * about:blank. It then loads the given HTML as UTF-8 text.
 */
package garteto.facebook;

class FeedsHtmlRunnable implements Runnable {

    final FacebookFeedsFragment owner;
    private final StringBuilder html;

    FeedsHtmlRunnable(final FacebookFeedsFragment facebookfeedsfragment, final StringBuilder stringbuilder) {
        super();
        owner = facebookfeedsfragment;
        html = stringbuilder;
    }

    public void run() {
        owner.webView.clearView();
        owner.webView.removeAllViews();
        owner.webView.loadUrl("about:blank");
        owner.webView.loadData(html.toString(), "text/html", "utf-8");
    }
}
