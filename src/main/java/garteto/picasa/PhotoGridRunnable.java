package garteto.picasa;

/**
 * Shows the album's photo grid; must run on the UI thread.
 */
class PhotoGridRunnable implements Runnable
{
    final PicasaAlbumPhotosFragment owner;
    PhotoGridRunnable(final PicasaAlbumPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.webView.loadUrl("about:blank");
        owner.webView.loadData(owner.html, "text/html", "utf-8");
        owner.webView.invalidate();
    }
}
