/*
 * Sets two text views in the fragment's root view to the fixed title "Picasa 'interesting'"; it
 * touches views, so it belongs on the UI thread.
 */
package garteto.picasa;

import android.widget.TextView;

class InterestingTitleRunnable implements Runnable
{
    final PicasaFragment owner;

    InterestingTitleRunnable(final PicasaFragment picasaFragment) {
        this.owner = picasaFragment;
    }
    
    @Override
    public void run() {
        ((TextView)owner.rootView.findViewById(2131493214)).setText("Picasa 'interesting'");
        ((TextView)owner.rootView.findViewById(2131493225)).setText("Picasa 'interesting'");
    }
}
