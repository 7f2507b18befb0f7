/*
 * Handles a tag tap by showing the search dialog, setting the query from the tapped item and
 * loading its feed.
 */
package garteto.picasa;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
    final PicasaFragment owner;

    SpinnerItemClickListener(final PicasaFragment picasaFragment) {
        this.owner = picasaFragment;
    }
    
    @Override
    public void onItemClick(final AdapterView adapterView, final View view, final int position, final long n) {
        owner.showSearchDialog();
        owner.query = (String)adapterView.getItemAtPosition(position);
        // Only a new position is stored and refreshes the adapter; the feed load starts even when
        // the same item is tapped again.
        if (owner.position != position) {
            owner.position = position;
            owner.activity.runOnUiThread(new AdapterRefresher(this));
        }
        new Thread(new FeedLoader(this)).start();
    }
}
