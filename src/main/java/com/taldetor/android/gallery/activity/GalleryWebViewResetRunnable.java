/*
 * Resets the view's web view: clears it, loads a blank page, and then loads a fixed HTML page with
 * a locked viewport and an empty block 800 pixels high. Finally it forces a redraw. It touches the
 * web view, so it should run on the UI thread.
 */
package com.taldetor.android.gallery.activity;

class GalleryWebViewResetRunnable implements Runnable {
    final GalleryView view;

    GalleryWebViewResetRunnable(GalleryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.webView.clearView();
        this.view.webView.loadUrl("about:blank");
        this.view.webView.loadData("<html><head><meta name=\"viewport\" content=\"target-densitydpi=device-dpi; user-scalable=no; initial-scale=1.0; maximum-scale=1.0; minimum-scale=1.0; width=device-width; \" /></head><body  style = \"padding:20px\"><div style=\"height:800px;\"></div></body></head></html>", "text/html", "utf-8");
        this.view.webView.invalidate();
    }
}
