/*
 * Sets two text views in the search fragment's root view to "Flickr '<tag>'", reading the current
 * tag when run. It touches views, so it belongs on the UI thread.
 */
package garteto.flickr;

import android.widget.TextView;

class FlickrTitleRunnable implements Runnable
{
    final SearchTask owner;

    FlickrTitleRunnable(final SearchTask searchTask) {
        owner = searchTask;
    }
    
    @Override
    public void run() {
        ((TextView)owner.clickListener.fragment.rootView.findViewById(2131492980)).setText("Flickr '" + owner.clickListener.fragment.currentTag + "'");
        ((TextView)owner.clickListener.fragment.rootView.findViewById(2131493000)).setText("Flickr '" + owner.clickListener.fragment.currentTag + "'");
    }
}
