/*
 * UI-thread task that shows the placeholder grid in the fragment's WebView. It clears the view and
 * its child views, passes through about:blank, then loads gridHtml.
 */
package garteto.picasa;

class GridHtmlLoader implements Runnable {
    final PicasaFragment fragment;
    
    GridHtmlLoader(PicasaFragment fragment) {
        this.fragment = fragment;
    }
    
    public void run() {
        this.fragment.webView.clearView();
        this.fragment.webView.removeAllViews();
        this.fragment.webView.loadUrl("about:blank");
        this.fragment.webView.loadData(this.fragment.gridHtml, "text/html", "utf-8");
    }
}
