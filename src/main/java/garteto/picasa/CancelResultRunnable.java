/*
 * Sets result code 4 with the activity's current intent, then removes the album fragment;
 * loadPhotos posts it when loading fails.
 */
package garteto.picasa;

class CancelResultRunnable implements Runnable
{
    final PicasaAlbumPhotosFragment owner;

    CancelResultRunnable(final PicasaAlbumPhotosFragment picasaAlbumPhotosFragment) {
        this.owner = picasaAlbumPhotosFragment;
    }
    
    @Override
    public void run() {
        owner.activity.setResult(4, owner.activity.getIntent());
        owner.removeFragment();
    }
}
