/*
 * Click handler that moves the gallery selection one step forward with animation, bounded by the
 * number of cached tags; on the last tag it does nothing.
 */
package garteto.gallery;

import android.view.View;

class NextItemClickListener implements View.OnClickListener
{
    final ItemsFragment fragment;
    
    NextItemClickListener(ItemsFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(final View v) {
        if (this.fragment.gallery.getSelectedItemPosition() + 1 < this.fragment.cachedTags.size()) {
            this.fragment.gallery.setSelection(this.fragment.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
