/*
 * UI-thread task posted by buildResultsHtml. It shows the flipper's first child and loads the
 * results HTML, skipping the page once onDestroy has set the WebView to null.
 */
package garteto.picasa;

class HtmlResultsLoader implements Runnable {
    final PicasaFragment fragment;
    
    HtmlResultsLoader(PicasaFragment fragment) {
        this.fragment = fragment;
    }
    
    public void run() {
        this.fragment.flipper.setDisplayedChild(0);
        if (this.fragment.webView != null) {
            this.fragment.webView.loadUrl("about:blank");
            this.fragment.webView.loadData(this.fragment.html, "text/html", "utf-8");
            this.fragment.webView.invalidate();
        }
    }
}
