/*
 * Worker task that empties the search fragment's results, fetches page 1 for its query and then
 * updates the pager. Fetch errors are dropped, so the pager is updated either way.
 */
package garteto.picasa;

import java.io.IOException;

import org.json.JSONException;

class SearchFetcher implements Runnable {
    final SearchClickListener owner;
    
    SearchFetcher(SearchClickListener owner) {
        this.owner = owner;
    }
    
    public void run() {
        try {
            this.owner.searchFragment.results.clear();
            this.owner.searchFragment.fetchPhotos(this.owner.searchFragment.query, 1);
        } catch (IOException | JSONException e) {
        }
        this.owner.searchFragment.updatePager();
    }
}
