/*
 * UI-thread task that finds progress_layout in the friend albums fragment's root view and shows
 * the loading state there through FacebookUiUtils.showLoading.
 */
package garteto.facebook;

import android.widget.RelativeLayout;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class LoadingLayoutRunnable implements Runnable {

    final FriendAlbumsFragment owner;

    LoadingLayoutRunnable(final FriendAlbumsFragment friendalbumsfragment) {
        super();
        owner = friendalbumsfragment;
    }

    public void run() {
        RelativeLayout relativelayout = (RelativeLayout) owner.rootView.findViewById(R.id.progress_layout);
        FacebookUiUtils.showLoading(owner.activity, relativelayout);
    }
}
