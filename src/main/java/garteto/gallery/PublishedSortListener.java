/*
 * Click handler that reloads the home items in the recent order by passing "published_at" to
 * fetchItems.
 */
package garteto.gallery;

import android.view.View;

class PublishedSortListener implements View.OnClickListener {

    final ItemsFragment owner;

    PublishedSortListener(ItemsFragment itemsfragment) {
    	super();
        owner = itemsfragment;
    }

    public void onClick(View view) {
    	owner.fetchItems("published_at");
    }
}
