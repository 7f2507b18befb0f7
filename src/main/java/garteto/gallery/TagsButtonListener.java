/*
 * Click handler for the sort button; it shows the tag results view with a progress dialog.
 */
package garteto.gallery;

import android.view.View;

class TagsButtonListener implements android.view.View.OnClickListener {

    final ItemsFragment owner;

    TagsButtonListener(ItemsFragment itemsfragment) {
        super();
        owner = itemsfragment;
    }

    public void onClick(View view) {
        owner.showTagResults();
    }
}
