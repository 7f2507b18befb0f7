package garteto.flickr;

import com.taldetor.android.NoProGuard;
import com.taldetor.android.flickr.FlickrPhoto;
import garteto.util.DialogUtils;

/**
 * Called from page JavaScript; myAction's name must match the calls made by the page's onclick
 * handlers.
 */
class FlickrJsBridge implements NoProGuard
{
    final FlickrOAuthFragment owner;

    FlickrJsBridge(final FlickrOAuthFragment fragment) {
        this.owner = fragment;
    }
    
    // called from the page's onclick handlers with the tapped photo's index
    public void myAction(final int n) {
        // With no photo at the tapped index there is nothing to select, so no dialog is shown.
        if (n < 0 || n >= this.owner.photos.size()) {
            return;
        }
        try {
            DialogUtils.showDialog(this.owner.getActivity(), this.owner.progressDialog);
            final int size = this.owner.photos.size();
            final String[] array = new String[size];
            final String[] array2 = new String[size];
            for (int i = 0; i < size; ++i) {
                array[i] = ((FlickrPhoto)this.owner.photos.get(i)).getLargeUrl();
                array2[i] = ((FlickrPhoto)this.owner.photos.get(i)).getThumbUrl();
            }
            // Passes every image URL and thumbnail URL plus the tapped index. An out-of-range
            // index is rejected before the dialog is shown.
            this.owner.listener.onPhotoSelected(((FlickrPhoto)this.owner.photos.get(n)).getLargeUrl(), true, array, array2, n);
        }
        catch (IndexOutOfBoundsException ex) {}
    }
}
