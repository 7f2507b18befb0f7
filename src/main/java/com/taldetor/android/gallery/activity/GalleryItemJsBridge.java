package com.taldetor.android.gallery.activity;

import com.taldetor.android.NoProGuard;

import garteto.util.NetworkUtils;
import garteto.util.ToastUtils;

class GalleryItemJsBridge implements NoProGuard {
    final GalleryItemActivity activity;

    GalleryItemJsBridge(GalleryItemActivity activity) {
        this.activity = activity;
    }

    /**
     * Does nothing when no item is loaded. Offline, it shows a notice on the UI thread instead of
     * calling the page.
     */
    public void getGalleryItemParams() {
        if (activity.item != null) {
            if (!NetworkUtils.isNetworkAvailable(activity)) {
                activity.runOnUiThread(new CacheClearRunnable(this));
            } else {
                String image =
				(new StringBuilder("http://gallery.example/items/")).append(activity.item.getId()).append("/mid").toString();
				// The page gets the screen width minus 10 and the item's mid-size image URL. For
				// example, a width of 720 is passed as 710.
				// Bridge calls arrive off the UI thread, so the script runs from the UI thread.
				final String script = (new StringBuilder("javascript:loadItem('")).append(activity.screenWidth - 10).append("','").append(image).
						append("');").toString();
				activity.runOnUiThread(new Runnable() { public void run() { activity.descriptionWebView.loadUrl(script); } });
            }
        }
    }

    public void showToast(String s) {
        ToastUtils.showToast(activity, s);
    }

    public String getServerUrl() {
        return "http://gallery.example/";
    }
}
