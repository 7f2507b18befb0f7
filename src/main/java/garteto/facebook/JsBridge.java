/*
 * JavaScript bridge for the tags page. myAction reports one chosen photo URL to the fragment's
 * listener, and getMoreTags asks the fragment to load more.
 */
package garteto.facebook;

import android.webkit.JavascriptInterface;

import com.taldetor.android.NoProGuard;

class JsBridge implements NoProGuard {

    final FacebookTagsFragment owner;

    JsBridge(final FacebookTagsFragment statusowner) {
        super();
        owner = statusowner;
    }

    @JavascriptInterface
    public void myAction(String s) {
        // The one URL serves as a single-item array for both array arguments, with index 0.
        String values[] = {
            s
        };
        owner.listener.onPhotoSelected(s, true, values, values, 0);
    }

    @JavascriptInterface
    public void getMoreTags() {
        // Hands the fragment's pendingHtml back into loadPhotos.
        owner.loadPhotos(owner.pendingHtml);
    }
}
