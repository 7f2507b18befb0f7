/*
 * Background load started from the tag gallery. The query interesting loads the featured feed and
 * any other query runs a search; each first posts a title update to the UI thread.
 */
package garteto.picasa;

import java.io.IOException;

import garteto.util.ToastUtils;

import org.json.JSONException;

class FeedLoader implements Runnable {
    final SpinnerItemClickListener owner;
    
    FeedLoader(SpinnerItemClickListener owner) {
        this.owner = owner;
    }
    
    public void run() {
        try {
            if (this.owner.owner.query.equals("interesting")) {
                this.owner.owner.query = "interesting";
                this.owner.owner.activity.runOnUiThread(new TitleBarUpdater(this));
                this.owner.owner.loadFeaturedPhotos();
            } else {
                this.owner.owner.activity.runOnUiThread(new HeaderTitleUpdater(this));
                this.owner.owner.searchPhotos(this.owner.owner.query);
            }
        } catch (IOException e) {
            e.printStackTrace();
            this.owner.owner.photos.clear();
            ToastUtils.showToast(this.owner.owner.activity, R.string.network_error_message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Rebuilds the results HTML in every outcome; buildResultsHtml posts the page load to the
        // UI thread itself.
        this.owner.owner.buildResultsHtml();
    }
}
