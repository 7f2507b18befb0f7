package garteto.facebook;

import com.taldetor.android.NoProGuard;

class JsBridge implements NoProGuard {

    final StatusOwner owner;

    JsBridge(final StatusOwner statusowner) {
        super();
        owner = statusowner;
    }

    public void myAction(String s) {
        String values[] = {
            s
        };
        owner.listener.onPhotoSelected(s, true, values, values, 0);
    }

    public void getMoreTags() {
        owner.loadMoreTags(owner.pendingHtml);
    }
}
