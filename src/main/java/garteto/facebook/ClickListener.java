/*
 * Click listener that reloads the given feeds fragment through loadFeeds. The MainFragment it also
 * holds plays no part in the click.
 */
package garteto.facebook;

import android.view.View;

class ClickListener implements View.OnClickListener {

    final MainFragment owner;
    private final FacebookFeedsFragment fragment;

    ClickListener(final MainFragment mainfragment, final FacebookFeedsFragment feedsFragment) {
        super();
        owner = mainfragment;
        fragment = feedsFragment;
    }

    public void onClick(View view) {
        fragment.loadFeeds();
    }
}
