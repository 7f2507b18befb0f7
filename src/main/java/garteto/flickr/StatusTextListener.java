/*
 * Turns session check results into a status message: invalid and valid sessions each set a
 * different string resource on one text view through show.
 */
package garteto.flickr;

import android.widget.TextView;

import garteto.util.SessionListener;

class StatusTextListener implements SessionListener
{
    final FlickrFragment owner;

    StatusTextListener(final FlickrFragment flickrFragment) {
        this.owner = flickrFragment;
    }
    
    @Override
    public void onSessionInvalid() {
        show(2131231441);
    }
    
    @Override
    public void onSessionValid() {
        show(2131231322);
    }

    /** The check reports on its own thread; the text is set on the UI thread. */
    private void show(final int text) {
        owner.activity.runOnUiThread(new Runnable() {
            public void run() {
                // Checked when the task runs rather than when it is posted, so a view gone by then
                // is skipped.
                if (owner.rootView != null) {
                    ((TextView)owner.rootView.findViewById(2131492992)).setText(text);
                }
            }
        });
    }
}
