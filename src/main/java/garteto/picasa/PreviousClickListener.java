/*
 * Click handler that moves the search fragment's page spinner one position back, doing nothing
 * when it is already at position 0.
 */
package garteto.picasa;

import android.view.View;

class PreviousClickListener  implements View.OnClickListener {
    final PhotoListFragment searchFragment;
    PreviousClickListener(PhotoListFragment f){
        searchFragment = f;
    }

    public void onClick(View v) {
        if ((searchFragment.spinner.getSelectedItemPosition() - 1) >= 0)
            searchFragment.spinner.setSelection(searchFragment.spinner
                    .getSelectedItemPosition() - 1, true);
    }
}
