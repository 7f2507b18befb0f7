/*
 * Switches the flipper to child 1; the search listener switches it back to child 0.
 */
package garteto.picasa;

import android.view.View;

class ShowResultsClickListener implements android.view.View.OnClickListener
{
    final PicasaFragment owner;

    ShowResultsClickListener(final PicasaFragment picasaFragment) {
        this.owner = picasaFragment;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.flipper.setDisplayedChild(1);
    }
}
