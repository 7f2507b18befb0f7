/*
 * Renders a loaded album on the UI side. It hides the owner's progress dialog, sets the title,
 * shows the friend's picture and loads the built thumbnail HTML into the album web view. It reads
 * the owner fragment's views and fields directly, so it can only run after the fragment's views
 * exist.
 */
package garteto.facebook;

import android.text.TextUtils;

import garteto.config.HtmlStyles;

class AlbumHtmlRunnable implements Runnable
{
    /** Outer class reference.  */
    final PhotoAlbumFragment owner;

    /** The html. */
    private final StringBuilder html;

    /**
     * Instantiates a new album html runnable.
     * 
     * @param owner
     *            the owner
     * @param html
     *            the html
     */
    AlbumHtmlRunnable(PhotoAlbumFragment owner, StringBuilder html)
    {
        this.owner = owner;
        this.html = html;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run()
    {
        // A host that does not implement the listener interface is ignored here, so the title and
        // pages still load.
        try
        {
            if (owner.listener != null)
            {
                owner.listener.hideProgressDialog();
            }
        }
        catch (final ClassCastException e)
        {
        }
        // An empty album name shows the no-photos string instead; a null name is passed through as
        // is.
        owner.titleView.setText("".equals(owner.albumName) ? owner.activity.getString(R.string.no_photos) : owner.albumName);
        // The friend picture is skipped when the URL is null, empty or the literal text "null".
        if (owner.friendImageUrl != null && !owner.friendImageUrl.toString().equals("null") && !owner.friendImageUrl.equals(""))
        {
            owner.friendWebView.getSettings().setJavaScriptEnabled(true);
            // The URL is HTML-encoded before it goes into the src attribute, so a quote in it
            // cannot end the attribute.
            final String friendStyle = "<html><head>" + HtmlStyles.STYLES + "</head>"
                    + "<body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">"
                    + "<div style=\"width:30px;height:30px;float:left;border: 1px solid #fff;background-repeat:no-repeat;background-position:center center;\">"
                    + "<img src='" + TextUtils.htmlEncode(owner.friendImageUrl) + "' style=\"width:30px;height:30px;\" /></div></body></html>";
            owner.friendWebView.loadDataWithBaseURL(null, friendStyle, "text/html", "utf-8", null);
        }
        // The old grid is cleared and about:blank is loaded first, then the new HTML replaces it.
        owner.albumWebView.clearView();
        owner.albumWebView.removeAllViews();
        owner.albumWebView.loadUrl("about:blank");
        owner.albumWebView.loadDataWithBaseURL(null, html.toString(), "text/html", "utf-8", null);
    }
}
