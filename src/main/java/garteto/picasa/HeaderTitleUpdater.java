/*
 * UI-thread task posted by FeedLoader for queries other than interesting. It writes Picasa 'query'
 * into both the feed title bar and the second title text view.
 */
package garteto.picasa;

import android.widget.TextView;

class HeaderTitleUpdater implements Runnable {
    final FeedLoader owner;
    
    HeaderTitleUpdater(FeedLoader owner) {
        this.owner = owner;
    }
    
    public void run() {
        ((TextView) this.owner.owner.owner.rootView.findViewById(R.id.feed_titlebar_text)).setText("Picasa '" + this.owner.owner.owner.query + "'");
        ((TextView) this.owner.owner.owner.rootView.findViewById(R.id.textview1)).setText("Picasa '" + this.owner.owner.owner.query + "'");
    }
}
