package garteto.facebook;

import com.taldetor.android.facebook.util.FacebookUiUtils;

class ReleaseSessionRunnable implements Runnable {

    final StatusOwner owner;

    ReleaseSessionRunnable(final StatusOwner statusowner) {
        super();
        owner = statusowner;
    }

    public void run() {
        FacebookUiUtils.showNoNetworkMessage(owner.activity);
    }
}
