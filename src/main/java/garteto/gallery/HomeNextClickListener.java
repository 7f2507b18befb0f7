package garteto.gallery;

import android.view.View;

/**
 * Moves the home strip's selection down one row and stops at the last category.
 */
class HomeNextClickListener implements View.OnClickListener
{
    final ItemsFragment fragment;

    HomeNextClickListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (this.fragment.gallery.getSelectedItemPosition() + 1 < this.fragment.tagList.size()) {
            this.fragment.gallery.setSelection(this.fragment.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
