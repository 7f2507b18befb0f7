package garteto.gallery;

import android.view.View;

/**
 * Moves the home strip's selection up one row and stops at the first category.
 */
class HomePreviousClickListener implements View.OnClickListener
{
    final ItemsFragment fragment;

    HomePreviousClickListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (this.fragment.gallery.getSelectedItemPosition() - 1 >= 0) {
            this.fragment.gallery.setSelection(this.fragment.gallery.getSelectedItemPosition() - 1, true);
        }
    }
}
