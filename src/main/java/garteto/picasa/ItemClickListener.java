/*
 * Click handler for the search fragment's tag list. It takes the clicked item as the new query and
 * refreshes the page and adapter on the UI thread only when the selection changed. It always
 * starts a background fetch.
 */
package garteto.picasa;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PhotoListFragment searchFragment;
    
    ItemClickListener(PhotoListFragment searchFragment) {
        this.searchFragment = searchFragment;
    }
    
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.searchFragment.prepareSearch();
        this.searchFragment.query = (String) parent.getItemAtPosition(position);
        if (this.searchFragment.selectedIndex != position) {
            this.searchFragment.selectedIndex = position;
            this.searchFragment.activity.runOnUiThread(new ViewRefreshRunnable(this));
        }
        new Thread(new FeedFetchRunnable(this)).start();
    }
}
