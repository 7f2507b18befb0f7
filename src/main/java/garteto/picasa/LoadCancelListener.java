/*
 * Handles cancelling the album loading dialog by logging it and finishing the whole hosting
 * activity, not just the fragment. PicasaAlbumPhotosFragment attaches it in onCreateView.
 */
package garteto.picasa;

import android.content.DialogInterface;

import com.taldetor.android.Logger;

class LoadCancelListener implements DialogInterface.OnCancelListener
{
    final PicasaAlbumPhotosFragment owner;

    LoadCancelListener(final PicasaAlbumPhotosFragment picasaAlbumPhotosFragment) {
        this.owner = picasaAlbumPhotosFragment;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        Logger.debug("PicasaAlbumPhotosActivity - ", new Object[] { " Loading Photos canceled." });
        owner.getActivity().finish();
    }
}
