/*
 * UI-thread task that finds progress_layout in the feeds fragment's root view and shows the
 * loading state there through FacebookUiUtils.showLoading.
 */
package garteto.facebook;

import android.widget.RelativeLayout;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class AlbumsLayoutRunnable implements Runnable {

    final FacebookFeedsFragment owner;

    AlbumsLayoutRunnable(final FacebookFeedsFragment facebookfeedsfragment) {
        super();
        owner = facebookfeedsfragment;
    }

    public void run() {
        RelativeLayout relativelayout = (RelativeLayout) owner.rootView.findViewById(R.id.progress_layout);
        FacebookUiUtils.showLoading(owner.activity, relativelayout);
    }
}
