/*
 * On a tap, stops the web view, sets intent extras for a "getPhotos" call without public photos,
 * and shows the OAuth fragment in the container.
 */
package garteto.flickr;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

class ShowPublicPhotosClickListener implements android.view.View.OnClickListener
{
    final FlickrFragment owner;

    ShowPublicPhotosClickListener(final FlickrFragment flickrFragment) {
        this.owner = flickrFragment;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.webView.stopLoading();
        final FragmentTransaction beginTransaction = this.owner.getFragmentManager().beginTransaction();
        this.owner.getActivity().getIntent().putExtra("start_public_photos", false);
        this.owner.getActivity().getIntent().putExtra("method", "getPhotos");
        if (!this.owner.oauthFragment.isAdded()) {
            beginTransaction.replace(2131493003, this.owner.oauthFragment);
        }
        // The commit happens even when the OAuth fragment is already added, and then the
        // transaction carries no change.
        beginTransaction.commit();
    }
}
