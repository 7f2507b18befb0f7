/*
 * UI-thread task that shows the no-network message for the tags fragment's activity through
 * FacebookUiUtils.
 */
package garteto.facebook;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class ReleaseSessionRunnable implements Runnable {

    final FacebookTagsFragment owner;

    ReleaseSessionRunnable(final FacebookTagsFragment statusowner) {
        super();
        owner = statusowner;
    }

    public void run() {
        FacebookUiUtils.showNoNetworkMessage(owner.activity);
    }
}
