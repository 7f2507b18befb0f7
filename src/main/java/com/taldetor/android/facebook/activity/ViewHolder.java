/*
 * Plain holder for one row's name TextView and picture WebView, with no behaviour of its own.
 */
package com.taldetor.android.facebook.activity;

import android.webkit.WebView;
import android.widget.TextView;

class ViewHolder
{
    TextView nameView;
    WebView webView;
}
