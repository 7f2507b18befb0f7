/*
 * JavaScript bridge for the albums page. When album pos is clicked, it copies that album's id,
 * name and photo count, plus the user's Graph picture URL, into the activity's intent extras. It
 * then replaces any fragment tagged "albumPhotosFragment" with a new PhotoAlbumFragment in
 * albumListView. The new fragment shares the albums fragment's target and is registered in that
 * MainFragment's fragments map under the same tag.
 */
package garteto.facebook;

import android.webkit.JavascriptInterface;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.NoProGuard;

class AlbumClickAction implements NoProGuard {
    final FacebookAlbumsFragment owner;

    AlbumClickAction(FacebookAlbumsFragment albumsFragment) {
        this.owner = albumsFragment;
    }


    /**
     * Called from page script. pos indexes owner.albums, and an out-of-range pos or a missing "id"
     * or "count" throws. The exception is only printed and the screen is left unchanged.
     */
    @JavascriptInterface
    public void myAction(int pos) {

        try {
            if (this.owner.activity != null) {
                // The extras go on the activity's own launch intent rather than a new one, so
                // anything later reading getIntent() sees them.
                Intent intent = this.owner.activity.getIntent();
                intent.putExtra("fbAppId", this.owner.appId);
                intent.putExtra("fbFriendAlbumId", this.owner.albums.getJSONObject(pos).getString("id"));
                intent.putExtra("fbFriendAlbumName", this.owner.albums.getJSONObject(pos).has("name") ? this.owner.albums.getJSONObject(pos).getString("name") : "gallery.example");
                intent.putExtra("fbFriendAlbumPhotosCount", this.owner.albums.getJSONObject(pos).getInt("count"));
                intent.putExtra("fbFriendImgUrl", "https://graph.facebook.com/" + this.owner.userId + "/picture");
                FragmentManager fragmentManager = this.owner.getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                Fragment phFragment = fragmentManager.findFragmentByTag("albumPhotosFragment");
                // The old fragment is removed only while it is added, not already being removed,
                // and the activity is not finishing.
                if (!(phFragment == null || !phFragment.isAdded() || phFragment.isRemoving() || this.owner.activity.isFinishing())) {
                    ft.remove(phFragment);
                }
                PhotoAlbumFragment photoAlbumFragment = new PhotoAlbumFragment();
                photoAlbumFragment.setTargetFragment(this.owner.getTargetFragment(), 0);
                ft.add(R.id.albumListView, photoAlbumFragment, "albumPhotosFragment");
                ((MainFragment) this.owner.getTargetFragment()).fragments.put("albumPhotosFragment", photoAlbumFragment);
                ft.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
