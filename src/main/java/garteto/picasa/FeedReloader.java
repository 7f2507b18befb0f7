/*
 * Background task that re-runs the search for the fragment's current query and rebuilds the
 * results page. On a network error the photo list is emptied and a toast is shown, so the page
 * shows the no-result message.
 */
package garteto.picasa;

import java.io.IOException;

import garteto.util.ToastUtils;

import org.json.JSONException;

class FeedReloader implements Runnable {
    final SearchClickListener2 owner;
    
    FeedReloader(SearchClickListener2 owner) {
        this.owner = owner;
    }
    
    public void run() {
        try {
            this.owner.owner.searchPhotos(this.owner.owner.query);
        } catch (IOException e) {
            e.printStackTrace();
            this.owner.owner.photos.clear();
            ToastUtils.showToast(this.owner.owner.activity, R.string.network_error_message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.owner.owner.buildResultsHtml();
    }
}
