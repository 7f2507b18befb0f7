/*
 * Background task run after a tag click: it empties the search fragment's results and fetches page
 * 1 for its current query. It then refreshes the pager even when the fetch fails, because
 * updatePager runs after the catches.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

class FeedFetchRunnable implements Runnable {
    final ItemClickListener listener;
    
    FeedFetchRunnable(ItemClickListener listener) {
        this.listener = listener;
    }
    
    public void run() {
        try {
            this.listener.searchFragment.results.clear();
            this.listener.searchFragment.fetchPhotos(this.listener.searchFragment.query, 1);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        this.listener.searchFragment.updatePager();
    }
}
