/*
 * Moves the gallery selection back one item unless it is already at position 0, where a tap does
 * nothing.
 */
package garteto.picasa;

import android.view.View;

class PreviousPageClickListener implements android.view.View.OnClickListener
{
    final PicasaFragment owner;

    PreviousPageClickListener(final PicasaFragment picasaFragment) {
        this.owner = picasaFragment;
    }
    
    @Override
    public void onClick(final View view) {
        if (this.owner.gallery.getSelectedItemPosition() - 1 >= 0) {
            this.owner.gallery.setSelection(this.owner.gallery.getSelectedItemPosition() - 1, true);
        }
    }
}
