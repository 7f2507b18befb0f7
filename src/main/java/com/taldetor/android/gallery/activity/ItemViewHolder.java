/*
 * Holds one row's web view, title and subtitle text views together.
 */
package com.taldetor.android.gallery.activity;

import android.webkit.WebView;
import android.widget.TextView;

class ItemViewHolder {
    WebView webView;
    TextView subtitleView;
    TextView titleView;
}
