/*
 * Sets both the title and the notification text to "Flickr 'interesting'", the tag the fragment
 * starts on; onActivityCreated posts it to the UI thread.
 */
package garteto.flickr;

import android.widget.TextView;

import com.taldetor.android.R;

class SetTitleTask implements Runnable {
	
    final FlickrFragment fragment;

    SetTitleTask(FlickrFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void run() {

        ((TextView) fragment.rootView.findViewById(R.id.text_flickr_title)).setText("Flickr 'interesting'");
        ((TextView) fragment.rootView.findViewById(R.id.textview_flickr_notify)).setText("Flickr 'interesting'");
    }
}
