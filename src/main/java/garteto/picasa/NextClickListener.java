/*
 * Click handler that moves the search fragment's page spinner one position forward. With 3 pages,
 * position 2 gives 3 < 3, which is false, so nothing happens on the last page.
 */
package garteto.picasa;

import android.view.View;

class NextClickListener  implements View.OnClickListener {
    final PhotoListFragment searchFragment;
    NextClickListener(PhotoListFragment f){
        searchFragment = f;
    }

    public void onClick(View v) {
        if ((searchFragment.spinner.getSelectedItemPosition() + 1) < searchFragment.pages
                .size())
            searchFragment.spinner.setSelection(searchFragment.spinner
                    .getSelectedItemPosition() + 1, true);
    }
}
