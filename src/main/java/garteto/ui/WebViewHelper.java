/*
 * Shows the shared info dialog and prepares a WebView with JavaScript on and all cached data,
 * history and form data cleared.
 */
package garteto.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import garteto.util.DialogUtils;

public class WebViewHelper
{
    
    /**
     * <p>Shows an info dialog</p>
     * 
     * @param activity
     */
    public static void showInfoDialog(Activity activity)
    {
        DialogUtils.showMessageDialog(activity, 
                2131230745,
                2131230746, 
                2131230747,
                2131230748,
                android.R.drawable.ic_dialog_info);
    }
    
    public static void configureWebView(WebView webView)
    {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setClickable(true);
        webView.setInitialScale(100);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // Clearing history, form data and cache, then LOAD_NO_CACHE, makes every load fetch fresh
        // content from the network.
        webView.clearHistory();
        webView.clearFormData();
        webView.clearCache(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
    }
}
