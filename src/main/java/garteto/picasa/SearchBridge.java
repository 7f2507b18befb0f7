/*
 * Script bridge for the search fragment's page: myAction receives the clicked result's index and
 * hands that photo's id, plus arrays covering every result, to the activity listener.
 */
package garteto.picasa;

import com.taldetor.android.NoProGuard;
import com.taldetor.android.picasa.PicasaPhoto;

class SearchBridge implements NoProGuard {
    final PhotoListFragment searchFragment;
    
    SearchBridge(PhotoListFragment searchFragment) {
        this.searchFragment = searchFragment;
    }
    
    public void myAction(int i) {
        int j = this.searchFragment.results.size();
        try {
            // Only an empty list is rejected here. An out-of-range index is caught as
            // IndexOutOfBoundsException, but only after the load has been stopped and
            // prepareSearch has run.
            if (j != 0) {
                this.searchFragment.webView.stopLoading();
                this.searchFragment.prepareSearch();
                // nameArray receives the ids and idArray the thumbnail URLs, both in result order,
                // and the listener gets them in that order.
                String[] nameArray = new String[this.searchFragment.results.size()];
                String[] idArray = new String[this.searchFragment.results.size()];
                for (int k = 0; k < this.searchFragment.results.size(); k++) {
                    nameArray[k] = ((PicasaPhoto) this.searchFragment.results.get(k)).getId();
                    idArray[k] = ((PicasaPhoto) this.searchFragment.results.get(k)).getThumbnailUrl();
                }
                if (this.searchFragment.listener != null) {
                    this.searchFragment.listener.onPhotoSelected(((PicasaPhoto) this.searchFragment.results.get(i)).getId(), true, nameArray, idArray, i);
                }
                return;
            }
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
