/*
 * UI-thread task that finds progress_layout in the tags fragment's root view and shows the loading
 * state there through FacebookUiUtils.showLoading.
 */
package garteto.facebook;

import android.widget.RelativeLayout;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class ProgressLayoutRunnable2 implements Runnable {

    final FacebookTagsFragment owner;

    ProgressLayoutRunnable2(final FacebookTagsFragment statusowner) {
        super();
        owner = statusowner;
    }

    public void run() {
        RelativeLayout relativelayout = (RelativeLayout) owner.rootView.findViewById(R.id.progress_layout);
        FacebookUiUtils.showLoading(owner.activity, relativelayout);
    }
}
