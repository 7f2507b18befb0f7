/*
 * Runs on the UI thread once a friend's albums page is ready. It hides the progress dialog and
 * sets the title to the friend's name plus "'s Albums". When an image URL is set, it shows the
 * friend's picture in the small preview web view. It then loads the prepared albums HTML into the
 * albums web view.
 */
package garteto.facebook;

import garteto.config.HtmlStyles;

class AlbumsHtmlRunnable implements Runnable {

    final FriendAlbumsFragment owner;
    /**
     * Page HTML supplied by the caller; its text is taken only when run executes.
     */
    private final StringBuilder html;

    AlbumsHtmlRunnable(final FriendAlbumsFragment friendalbumsfragment, final StringBuilder stringbuilder) {
        super();
        owner = friendalbumsfragment;
        html = stringbuilder;
    }

    public void run() {
        try {
            try {
                if (owner.listener != null) {
                    owner.listener.hideProgressDialog();
                }
            } catch (ClassCastException classcastexception) {
                classcastexception.printStackTrace();
            }
            owner.titleView.setText((new StringBuilder(String.valueOf(owner.selectedFriendName))).append("'s Albums").toString());
            // An empty URL leaves the preview alone. A null URL throws here, and the catch below
            // then also skips loading the albums page.
            if (!owner.selectedFriendImageUrl.equals("")) {
                android.webkit.WebSettings websettings = owner.previewWebView.getSettings();
                websettings.setJavaScriptEnabled(true);
                // A 30 by 30 pixel box with the friend's image, under the shared HtmlStyles head.
                String imgHtml = ((new StringBuilder("<html><head>")).append(HtmlStyles.STYLES).append("</head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\">").append("<div style=\"width:30px;height:30px;float:left;background-color: #dce0eb;background-repeat:no-repeat;background-position:center center;\"").append("<img src='").append(owner.selectedFriendImageUrl).append("' style=\"width:30px;height:30px;\" /></div>").append("</body></html>").toString());
                // Loading about:blank first drops the previous preview before the new data is
                // loaded.
                owner.previewWebView.loadUrl("about:blank");
                owner.previewWebView.loadData(imgHtml, "text/html", "utf-8");
            }
            // Clearing, removing child views and loading about:blank reset the web view, so the
            // old albums page does not linger under the new one.
            owner.albumsWebView.clearView();
            owner.albumsWebView.removeAllViews();
            owner.albumsWebView.loadUrl("about:blank");
            owner.albumsWebView.loadData(html.toString(), "text/html", "utf-8");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
