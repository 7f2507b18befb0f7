/*
 * Handles a tap by restarting the fragment's authorization flow through startAuthFlow; the tapped
 * view is not used.
 */
package garteto.picasa;

import android.view.View;

class ReloadClickListener implements android.view.View.OnClickListener
{
    final PicasaFragment owner;

    ReloadClickListener(final PicasaFragment picasaFragment) {
        this.owner = picasaFragment;
    }
    
    @Override
    public void onClick(final View view) {
        this.owner.startAuthFlow();
    }
}
