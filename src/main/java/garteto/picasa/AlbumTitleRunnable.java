/*
 * Shows the album title, then dismisses the loading dialog, ignoring any error from the dismissal.
 */
package garteto.picasa;

import garteto.model.FeedResponse;
import garteto.util.DialogUtils;

class AlbumTitleRunnable implements Runnable
{
    private final FeedResponse feed;
    final PicasaAlbumPhotosFragment owner;
    
    AlbumTitleRunnable(final PicasaAlbumPhotosFragment owner, final FeedResponse feed) {
        this.owner = owner;
        this.feed = feed;
    }
    
    @Override
    public void run() {
        // albumTitle starts as "" and keeps that value when the intent has no title, so the feed's
        // own title is shown instead.
        owner.titleView.setText(!"".equals(owner.albumTitle) ? owner.albumTitle : this.feed.title.value);
        if (owner.progressDialog != null) {
            try {
                DialogUtils.dismissDialog(owner.getActivity(), owner.progressDialog);
            }
            catch (Exception ex) {}
        }
    }
}
