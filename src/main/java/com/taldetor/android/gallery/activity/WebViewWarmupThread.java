/*
 * Background thread that only obtains the WebViewDatabase instance for the view's context, off the
 * caller's thread.
 */
package com.taldetor.android.gallery.activity;

import android.webkit.WebViewDatabase;

/*default*/ class WebViewWarmupThread extends Thread {
    final GalleryView view;

    /*default*/ WebViewWarmupThread(GalleryView view) {
        this.view = view;
    }

    @Override
    public void run() {
        WebViewDatabase.getInstance(view.getContext());
    }
}
