package garteto.facebook;

/**
 * Replaces the albums WebView content with the given HTML after hiding the progress dialog.
 */
class HtmlLoadRunnable implements Runnable
{
    /** Outer class reference. */
    final FacebookAlbumsFragment owner;

    /** The html. */
    private final StringBuilder html;

    /**
     * Instantiates a new html load runnable.
     * 
     * @param owner
     *            the owner
     * @param html
     *            the html
     */
    HtmlLoadRunnable(FacebookAlbumsFragment owner, StringBuilder html)
    {
        this.owner = owner;
        this.html = html;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        try
        {
            if (owner.listener != null)
            {
                owner.listener.hideProgressDialog();
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        // The old content and child views are cleared, and about:blank is loaded before the new
        // HTML, so nothing from the previous page stays visible.
        owner.webView.clearView();
        owner.webView.removeAllViews();
        owner.webView.loadUrl("about:blank");
        owner.webView.loadDataWithBaseURL("", html.toString(), "text/html", "utf-8", "");
    }
}
