/*
 * Resets the album web view by clearing it, dropping child views and loading a blank page, then
 * shows the blank tiles built by buildPlaceholderHtml.
 */
package garteto.picasa;

class LoadHtmlRunnable implements Runnable
{
    final PicasaAlbumPhotosFragment owner;

    LoadHtmlRunnable(final PicasaAlbumPhotosFragment picasaAlbumPhotosFragment) {
        this.owner = picasaAlbumPhotosFragment;
    }
    
    @Override
    public void run() {
        owner.webView.clearView();
        owner.webView.removeAllViews();
        owner.webView.loadUrl("about:blank");
        owner.webView.loadData(owner.placeholderHtml, "text/html", "utf-8");
    }
}
