/*
 * Thread body that runs the album load off the UI thread; onCreateView starts it.
 */
package garteto.picasa;

class LoadPhotosRunnable implements Runnable
{
    final PicasaAlbumPhotosFragment owner;

    LoadPhotosRunnable(final PicasaAlbumPhotosFragment picasaAlbumPhotosFragment) {
        this.owner = picasaAlbumPhotosFragment;
    }
    
    @Override
    public void run() {
        owner.loadPhotos();
    }
}
