/*
 * Moves the gallery selection forward one item when a next tag exists; for example, at position 4
 * with 5 search tags a tap does nothing.
 */
package garteto.picasa;

import android.view.View;

class NextPageClickListener implements android.view.View.OnClickListener
{
    final PicasaFragment owner;

    NextPageClickListener(final PicasaFragment picasaFragment) {
        this.owner = picasaFragment;
    }
    
    @Override
    public void onClick(final View view) {
        if (owner.gallery.getSelectedItemPosition() + 1 < owner.searchTags.size()) {
            owner.gallery.setSelection(owner.gallery.getSelectedItemPosition() + 1, true);
        }
    }
}
