/*
 * UI-thread task that shows the no-network message for the feeds fragment's activity. loadFeeds
 * posts it when the network check fails.
 */
package garteto.facebook;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class DetachRunnable implements Runnable {

    final FacebookFeedsFragment owner;

    DetachRunnable(final FacebookFeedsFragment facebookfeedsfragment) {
        super();
        owner = facebookfeedsfragment;
    }

    public void run() {
        FacebookUiUtils.showNoNetworkMessage(owner.activity);
    }
}
