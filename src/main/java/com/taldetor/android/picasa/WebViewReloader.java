/*
 * Runnable that blanks the album activity's WebView, loads that activity's html string as UTF-8
 * HTML, and redraws the view; run it on the UI thread.
 */
package com.taldetor.android.picasa;

class WebViewReloader implements Runnable{
	final PicasaAlbumPhotosActivity activity;
	
	WebViewReloader(PicasaAlbumPhotosActivity activity){
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.webView.loadUrl("about:blank");
		activity.webView.loadData(activity.html, "text/html", "utf-8");
		activity.webView.invalidate();
	}

}
