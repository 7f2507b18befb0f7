/*
 * Click handler for the search button; submitSearch hides the keyboard and searches with the text
 * in the box.
 */
package garteto.gallery;

import android.view.View;

class SearchButtonListener implements View.OnClickListener {

    final ItemsFragment owner;

    SearchButtonListener(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void onClick(View view) {
        owner.submitSearch();
    }
}
