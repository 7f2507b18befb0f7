/*
 * UI-thread task that hides the tags fragment's progress dialog and replaces its web view content
 * with the given HTML.
 */
package garteto.facebook;

class ClearWebViewRunnable implements Runnable {

    final FacebookTagsFragment owner;
    private final StringBuilder html;

    ClearWebViewRunnable(final FacebookTagsFragment statusowner, final StringBuilder stringbuilder) {
        super();
        owner = statusowner;
        html = stringbuilder;
    }

    public void run() {
        try {
            // A failure while hiding the dialog is printed, and the page is still reset and loaded
            // below.
            if (owner.listener != null) {
                owner.listener.hideProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        owner.webView.clearView();
        owner.webView.removeAllViews();
        owner.webView.loadUrl("about:blank");
        owner.webView.loadDataWithBaseURL("", html.toString(), "text/html", "utf-8", "");
    }
}
