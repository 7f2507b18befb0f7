/*
 * Click handler that reloads the home items in the popular order by passing "stat_rates" to
 * fetchItems.
 */
package garteto.gallery;

import android.view.View;

class PopularSortListener implements View.OnClickListener {

    final ItemsFragment owner;

    PopularSortListener(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void onClick(View view) {
    	owner.fetchItems("stat_rates");
    }
}
