package garteto.picasa;

/**
 * Shows the empty tile grid while the album's photos load.
 */
class LoadStartRunnable implements Runnable
{
    final PicasaAlbumPhotosFragment owner;
    LoadStartRunnable(final PicasaAlbumPhotosFragment owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.buildPlaceholderHtml();
    }
}
