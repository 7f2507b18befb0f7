/*
 * Bridge object that PicasaFragment registers with its WebView under the name obj, so each
 * thumbnail's onclick in the generated page calls myAction with that photo's list index. myAction
 * hands the whole photo set to the activity listener.
 */
package garteto.picasa;

import com.taldetor.android.NoProGuard;

import garteto.model.PhotoEntry;

class FeedBridge implements NoProGuard {
    final PicasaFragment fragment;
    
    FeedBridge(PicasaFragment fragment) {
        this.fragment = fragment;
    }
    
    public void myAction(int i) {
        int j = this.fragment.photos.size();
        try {
            // Ignores clicks on an empty list or with an index outside 0 to size-1. If the list
            // shrinks during the copy, the catch ends the call silently.
            if (j != 0 && i >= 0 && i < j) {
                this.fragment.webView.stopLoading();
                this.fragment.showSearchDialog();
                String[] largeUrls = new String[j];
                String[] thumbUrls = new String[j];
                int k = 0;
                while (k < j) {
                    thumbUrls[k] = ((PhotoEntry) this.fragment.photos.get(k)).getThumbnailUrl();
                    largeUrls[k] = ((PhotoEntry) this.fragment.photos.get(k)).getImageUrl();
                    k++;
                }
                if (this.fragment.listener != null) {
                    this.fragment.listener.onPhotoSelected(((PhotoEntry) this.fragment.photos.get(i)).getImageUrl(), true, largeUrls, thumbUrls, i);
                }
                return;
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
