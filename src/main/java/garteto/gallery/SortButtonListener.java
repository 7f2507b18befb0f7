/*
 * Click handler for the filter button; it shows the search-type strip and runs a search if the
 * fragment already holds query text.
 */
package garteto.gallery;

import android.view.View;

class SortButtonListener implements View.OnClickListener {

    final ItemsFragment owner;

    SortButtonListener(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void onClick(View view) {
        owner.showSearchTypes();
    }
}
