/*
 * Gives page script in a WebView a method to call when an album in FriendAlbumsFragment is tapped.
 * The tapped position indexes the fragment's albums JSON array. The album id and name found there
 * travel as intent extras, together with the app id and the selected friend's image URL. In
 * embedded mode a new PhotoAlbumFragment replaces any earlier one in the main container and is
 * registered with the target MainFragment. In direct mode an intent naming PhotoAlbumFragment is
 * started for a result instead.
 */
package garteto.facebook;

import android.webkit.JavascriptInterface;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taldetor.android.NoProGuard;

class AlbumSelectionBridge
    implements NoProGuard
{
    final FriendAlbumsFragment fragment;

    AlbumSelectionBridge(FriendAlbumsFragment friendAlbumsFragment)
    {
        fragment = friendAlbumsFragment;
    }

    @JavascriptInterface
    public void myAction(int position)
    {
        try
        {
            // Script calls can arrive after the fragment has lost its activity; with no activity
            // the tap is ignored.
            if(fragment.activity != null)
            {
                String albumId = fragment.albums.getJSONObject(position).getString("id");
                String albumName = fragment.albums.getJSONObject(position).getString("name");
                if (!fragment.direct)
                {

                    // The extras are written onto the hosting activity's existing intent, so they
                    // overwrite earlier values stored under the same keys.
                    Intent intent = fragment.activity.getIntent();
                    intent.putExtra("fbAppId", fragment.appId);
                    intent.putExtra("fbFriendAlbumId", albumId);
                    intent.putExtra("fbFriendAlbumName", albumName);
                    intent.putExtra("fbFriendImgUrl", fragment.selectedFriendImageUrl);

                    FragmentManager fm = fragment.getFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();

                    Fragment currentFragment = fm.findFragmentByTag("friendAlbumPhotosFragment");
                    // Only one album-photos fragment is kept under this tag. Removal is skipped
                    // when that fragment is already leaving or the activity is finishing.
                    if (currentFragment != null && currentFragment.isAdded() && !currentFragment.isRemoving() && !fragment.activity.isFinishing())
                        ft.remove(currentFragment);

                    PhotoAlbumFragment f = new PhotoAlbumFragment();
                    ft.add(R.id.main_container, f, "friendAlbumPhotosFragment");

                    ((MainFragment)fragment.getTargetFragment()).fragments.put("friendAlbumPhotosFragment", f);

                    ft.commit();
                }
                else
                {
                    Intent intent = new Intent(fragment.activity, PhotoAlbumFragment.class);
                    intent.putExtra("fbAppId", fragment.appId);
                    intent.putExtra("fbFriendAlbumId", albumId);
                    intent.putExtra("fbFriendAlbumName", albumName);
                    intent.putExtra("fbFriendImgUrl", fragment.selectedFriendImageUrl);

                    fragment.startActivityForResult(intent,0);
                }

            }
        }
        catch(Exception e)
        {
            // A position outside the albums array, or an album without an id or name, ends up here
            // and is only logged, so the tap does nothing.
            e.printStackTrace();
        }
    }
}
