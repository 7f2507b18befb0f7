package garteto.facebook;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles one page of a paged Graph response. It renders the first page, appends later pages, or
 * hides the more button when the "next" link repeats.
 */
public class GraphPageCallback extends FacebookRequestListener
{
    /** Outer class reference. */
    final FacebookTagsFragment owner;

    /**
     * Instantiates a new graph page callback.
     * 
     * @param owner
     *            the owner
     */
    public GraphPageCallback(FacebookTagsFragment owner)
    {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * @see com.taldetor.android.facebook.FacebookRequestListener#onComplete(java.lang.String, java.lang.Object)
     */
    @Override
    public void onComplete(String jsonString, Object state)
    {
        try
        {
            Logger.debug(FacebookTagsFragment.logPrefix, new Object[] { jsonString });
            // With no activity the response is dropped.
            if (owner.activity != null)
            {
                final JSONObject dataJson = new JSONObject(jsonString);
                final JSONArray albumsData = Util.parseJson(jsonString).getJSONArray("data");
                // An empty page only shows the toast.
                if (albumsData.length() == 0)
                {
                    owner.activity.runOnUiThread(new NoMoreRunnable(GraphPageCallback.this));
                    return;
                }
                // The last page has no "next" link: it is shown and the more button hidden.
                if (!dataJson.has("paging") || !dataJson.getJSONObject("paging").has("next"))
                {
                    if (!owner.loaded)
                        owner.renderPage(albumsData);
                    else
                        owner.showThumbnails(albumsData);
                    owner.activity.runOnUiThread(new MoreButtonHideRunnable(GraphPageCallback.this));
                    return;
                }

                // Same "next" page as before: nothing more to load
                if (owner.pendingHtml.equals(dataJson.getJSONObject("paging").getString("next")))
                {
                    owner.activity.runOnUiThread(new MoreButtonHideRunnable(GraphPageCallback.this));
                }
                else
                {
                    // "next" and "previous" are stored together, so the next request continues
                    // from this page. The first page may have no "previous"; it is stored empty.
                    owner.pendingHtml = dataJson.getJSONObject("paging").getString("next");
                    owner.pendingTitle = dataJson.getJSONObject("paging").optString("previous");
                    Logger.debug(FacebookTagsFragment.logPrefix + " : previous graphPath = " + owner.pendingTitle);
                    Logger.debug(FacebookTagsFragment.logPrefix + " : next graphPath = " + owner.pendingHtml);
                    // The first page is rendered whole, and later pages are appended.
                    if (!owner.loaded)
                    {
                        owner.renderPage(albumsData);
                    }
                    else
                    {
                        owner.showThumbnails(albumsData);
                    }
                }

            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
        catch (final FacebookException e)
        {
            e.printStackTrace();
        }
    }
}
