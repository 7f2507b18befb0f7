/*
 * Click handler that forwards a tap directly to the bridge's suggestUpload, which launches the
 * upload activity for a result.
 */
package com.taldetor.android.gallery.activity;

import android.view.View;

/*default*/ class SuggestUploadClickListener implements View.OnClickListener {
    final GalleryView view;
    private final GalleryViewJsBridge suggestor;

    /*default*/ SuggestUploadClickListener(GalleryView view, GalleryViewJsBridge suggestor) {
        this.view = view;
        this.suggestor = suggestor;
    }

    @Override
    public void onClick(View v) {
        suggestor.suggestUpload();
    }
}
