/*
 * Click handler that switches the fragment's ViewFlipper back to its first child; PicasaFragment
 * attaches it to the progress bar.
 */
package garteto.picasa;

import android.view.View;

class FlipperResetListener implements View.OnClickListener {
    final PicasaFragment fragment;
    
    FlipperResetListener(PicasaFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(View v) {
        this.fragment.flipper.setDisplayedChild(0);
    }
}
