/*
 * Shows the FacebookUiUtils loading indicator in the friends fragment's photoProgPanel; since it
 * touches views, it must run on the UI thread.
 */
package garteto.facebook;

import android.widget.RelativeLayout;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class ProgressLayoutRunnable implements Runnable {
    final FacebookFriendsFragment owner;

    ProgressLayoutRunnable(FacebookFriendsFragment friendsFragment) {
        this.owner = friendsFragment;
    }

    @Override
    public void run() {
        FacebookUiUtils.showLoading(this.owner.activity, (RelativeLayout) this.owner.rootView.findViewById(R.id.photoProgPanel));
    }
}
