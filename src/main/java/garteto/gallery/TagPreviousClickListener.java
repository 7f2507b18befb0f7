package garteto.gallery;

import android.view.View;

/**
 * Moves the tag strip's selection up one row and stops at the first tag.
 */
class TagPreviousClickListener implements View.OnClickListener
{
    final ItemsFragment fragment;

    TagPreviousClickListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        if (this.fragment.gallery.getSelectedItemPosition() - 1 >= 0) {
            this.fragment.gallery.setSelection(this.fragment.gallery.getSelectedItemPosition() - 1, true);
        }
    }
}
