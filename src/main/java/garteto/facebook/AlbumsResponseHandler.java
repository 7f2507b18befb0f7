/*
 * Callback for a friend's albums request. It parses the reply and stores its data array as the
 * fragment's albums. When the list is empty it posts an error-text task to the UI thread;
 * otherwise it asks the fragment to build the albums page.
 */
package garteto.facebook;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumsResponseHandler extends com.taldetor.android.facebook.FacebookRequestListener {

    final FriendAlbumsFragment owner;

    public AlbumsResponseHandler(final FriendAlbumsFragment albumsfragment) {
        super();
        owner = albumsfragment;
    }

    @Override
    public void onComplete(String s, Object obj) {
        try {
            Logger.debug(FriendAlbumsFragment.TAG, new Object[] { s });
            // The activity is looked up again if the fragment has none yet. If none is attached
            // even then, the reply is dropped.
            if (owner.activity == null) {
                owner.activity = owner.getActivity();
            }
            if (owner.activity != null) {
                JSONObject jsonobject = Util.parseJson(s);
                owner.albums = jsonobject.getJSONArray("data");
                if (owner.albums.length() == 0) {
                    owner.activity.runOnUiThread(new ErrorTextRunnable(this));
                } else {
                    owner.buildAlbumsHtml();
                }
            }
        } catch (JSONException jsonexception) {
            // Parse and Facebook errors are only logged, so nothing is shown to the user from this
            // callback on those paths.
            Logger.debug(FriendAlbumsFragment.TAG, new Object[] { "JSON Error in response" });
        } catch (FacebookException facebookError) {
            Logger.debug(FriendAlbumsFragment.TAG, new Object[] { (new StringBuilder("Facebook Error: ")).append(facebookError.getMessage()).toString() });
        }
    }
}
