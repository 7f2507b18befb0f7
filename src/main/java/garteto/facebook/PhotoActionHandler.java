/*
 * JavaScript bridge for the photos page. When photo pos is tapped, it builds parallel arrays of
 * thumbnail and full-size URLs for every photo. It passes the chosen photo's "source", true, both
 * arrays and pos to the fragment's listener.
 */
package garteto.facebook;

import android.webkit.JavascriptInterface;

import com.taldetor.android.NoProGuard;

class PhotoActionHandler implements NoProGuard {
    final PhotoAlbumFragment fragment;

    PhotoActionHandler(PhotoAlbumFragment fragment) {
        this.fragment = fragment;
    }

    @JavascriptInterface
    public void myAction(int pos) {
        try {
            String[] thumbUrls = new String[fragment.photos.length()];
            String[] originalUrls = new String[fragment.photos.length()];
            for (int i = 0; i < fragment.photos.length(); i++) {
                // Every "_s" is replaced, e.g. ".../123_s.jpg" becomes ".../123_a.jpg".
                String thumbUrl = fragment.photos.getJSONObject(i).getString("picture").replace("_s", "_a");
                String originalUrl = fragment.photos.getJSONObject(i).getString("source");
                originalUrls[i] = originalUrl;
                thumbUrls[i] = thumbUrl;
            }
            // A missing field or an out-of-range pos throws before this call, so the listener is
            // not called and the error is only printed.
            fragment.listener.onPhotoSelected(fragment.photos.getJSONObject(pos).getString("source"), true, originalUrls, thumbUrls, pos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
