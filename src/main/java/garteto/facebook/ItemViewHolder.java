/*
 * Plain holder pairing a row's TextView label with its WebView.
 */
package garteto.facebook;

import android.webkit.WebView;
import android.widget.TextView;

class ItemViewHolder {

    TextView label;
    WebView webView;

    public ItemViewHolder() {
    }
}
