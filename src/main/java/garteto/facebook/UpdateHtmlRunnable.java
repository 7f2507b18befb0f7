/*
 * UI-thread task that writes a batch of tag HTML into the page's innerDiv through a javascript:
 * URL. It hides the more button when the batch is short.
 */
package garteto.facebook;

class UpdateHtmlRunnable implements Runnable {

    final FacebookTagsFragment owner;
    private final StringBuilder html;
    private final int count;

    UpdateHtmlRunnable(final FacebookTagsFragment statusowner, final StringBuilder stringbuilder, final int i) {
        super();
        owner = statusowner;
        html = stringbuilder;
        count = i;
    }

    public void run() {
        try {
            // The dialog is hidden before the page update, so a failure in the script calls still
            // leaves it closed.
            if (owner.listener != null) {
                owner.listener.hideProgressDialog();
            }
            owner.webView.loadUrl((new StringBuilder("javascript:document.getElementById(\"innerDiv\").innerHTML = '")).append(html.toString()).append("';").toString());
            // Fewer than 30 items hides the more button: a batch of 12 hides it, while 30 leaves
            // it shown.
            if (count < 30) {
                owner.webView.loadUrl("javascript:document.getElementById(\"moreButton\").style.display = 'none';");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
