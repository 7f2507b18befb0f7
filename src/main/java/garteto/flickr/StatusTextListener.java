package garteto.flickr;

import android.widget.TextView;

import garteto.util.SessionListener;

/**
 * Both callbacks write into the same status text view, so the latest call decides what is shown.
 */
class StatusTextListener implements SessionListener
{
    final FlickrFragment owner;

    StatusTextListener(final FlickrFragment flickrFragment) {
        this.owner = flickrFragment;
    }
    
    @Override
    public void onSessionInvalid() {
        ((TextView)owner.rootView.findViewById(2131492992)).setText(2131231441);
    }
    
    @Override
    public void onSessionValid() {
        ((TextView)owner.rootView.findViewById(2131492992)).setText(2131231322);
    }
}
