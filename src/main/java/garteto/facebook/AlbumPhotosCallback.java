/*
 * Handles the album photos response. It parses the JSON, stores its data array on the owner
 * fragment, and then either runs the empty-album update on the UI thread or asks the owner to
 * build the thumbnail HTML. The owner's photos field has to be set before buildPhotosHtml runs,
 * because that method reads it.
 */
package garteto.facebook;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumPhotosCallback extends FacebookRequestListener
{
    /** Outer class reference.  */
    final PhotoAlbumFragment owner;

    /**
     * Instantiates a new album photos callback.
     * 
     * @param owner
     *            the owner
     */
    public AlbumPhotosCallback(PhotoAlbumFragment owner)
    {
        this.owner = owner;
    }

    /* (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookRequestListener#onComplete(java.lang.String, java.lang.Object)
     */
    @Override
    public void onComplete(String response, Object state)
    {
        try
        {
            // The activity is fetched lazily, since the response may arrive before it was set. If
            // the fragment is detached it stays null and the response is dropped.
            if (owner.activity == null)
            {
                owner.activity = owner.getActivity();
            }
            if (owner.activity != null)
            {
                final JSONObject dataJson = Util.parseJson(response);
                owner.photos = dataJson.getJSONArray("data");
                Logger.debug(PhotoAlbumFragment.TAG, new Object[] { "***** albumPhotosData : " + owner.photos.toString() });
                // An empty data array means there are no photos to show.
                if (owner.photos.length() == 0)
                {
                    owner.activity.runOnUiThread(new CountUpdateRunnable(AlbumPhotosCallback.this));
                }
                else
                {
                    owner.buildPhotosHtml();
                }
            }
        }
        catch (final JSONException e)
        {
            // Parse and service errors are only logged.
            Logger.debug(PhotoAlbumFragment.TAG, new Object[] { "JSON Error in response" });
        }
        catch (final FacebookException e)
        {
            Logger.debug(PhotoAlbumFragment.TAG, new Object[] { "Facebook Error: " + e.getMessage() });
        }
    }
}
