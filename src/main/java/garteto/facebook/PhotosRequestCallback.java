/*
 * Handles the albums list response for FacebookAlbumsFragment. A non-empty data array is stored in
 * the owner's albums and rendered with renderAlbums. An empty array or unreadable JSON shows the
 * status view through ShowStatusRunnable on the UI thread. A Facebook error instead removes the
 * current account and sends the host back with action 10001.
 */
package garteto.facebook;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;
import com.taldetor.android.facebook.util.FacebookUiUtils;

import garteto.util.FragmentActionsListener;
import garteto.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class PhotosRequestCallback extends FacebookRequestListener
{
    /** Outer class reference.  */
    final FacebookAlbumsFragment owner;

    /**
     * Instantiates a new photos request callback.
     * 
     * @param owner
     *            the owner
     */
    public PhotosRequestCallback(FacebookAlbumsFragment owner)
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
            Logger.debug(FacebookAlbumsFragment.TAG, new Object[] { response });
            // The activity is looked up lazily; if the fragment is no longer attached the response
            // is ignored.
            if (owner.activity == null)
            {
                owner.activity = owner.getActivity();
            }
            if (owner.activity != null)
            {
                final JSONArray albumsData = Util.parseJson(response).getJSONArray("data");
                if (albumsData.length() == 0)
                {
                    owner.activity.runOnUiThread(new ShowStatusRunnable(PhotosRequestCallback.this));
                }
                else
                {
                    owner.albums = new JSONArray();
                    owner.albums = albumsData;
                    owner.renderAlbums();
                }

            }

        }
        catch (final JSONException e)
        {
            // On bad JSON the progress dialog is hidden here, and then the status view is shown as
            // for an empty list.
            e.printStackTrace();
            Logger.debug(FacebookAlbumsFragment.TAG, new Object[] { "JSON Error in response" });
            if (owner.listener != null)
            {
                owner.listener.hideProgressDialog();
            }
            owner.activity.runOnUiThread(new ShowStatusRunnable(PhotosRequestCallback.this));
        }
        catch (final FacebookException e)
        {
            // The account whose access token matches the current session is dropped from the
            // cached "fbAccounts" list, which defaults to an empty array when nothing is cached.
            FacebookUiUtils.removeAccount(owner.activity, owner.cache.load(owner.activity, "fbAccounts", new JSONArray()), owner.session.getAccessToken());
            final FragmentActionsListener listener = owner.listener;
            // Hiding the dialog, the toast and action 10001 run in this order. A failure in any of
            // them, such as a null listener, skips the rest and is only printed.
            try
            {
                listener.hideProgressDialog();
                ToastUtils.showToast(owner.activity, R.string.error_no_data_tab);
                listener.onFragmentAction(10001);
                Logger.debug(FacebookAlbumsFragment.TAG, new Object[] { "Facebook Error: " + e.getMessage() });
            }
            catch (final Exception e1)
            {
                e1.printStackTrace();
            }
        }
    }
}
