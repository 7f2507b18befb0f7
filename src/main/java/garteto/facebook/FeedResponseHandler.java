/*
 * Handles a feed response for FacebookFeedsFragment. It parses the JSON body, hides the progress
 * dialog, and collects the picture URL of each item whose type equals the fragment's PHOTO_TYPE,
 * VIDEO_TYPE or LINK_TYPE and that has a picture. It then asks the fragment to render. An empty
 * data array instead posts ShowPhotoErrorRunnable to the UI thread. JSON and service errors are
 * only logged.
 */
package garteto.facebook;

import com.taldetor.android.Logger;
import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedResponseHandler extends FacebookRequestListener
{
    final FacebookFeedsFragment fragment;

    public FeedResponseHandler(FacebookFeedsFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onComplete(String response, Object state)
    {
        try
        {
            // Responses can arrive after the fragment has lost its activity; such a response is
            // dropped unparsed.
            if(fragment.activity != null){
                JSONObject json = Util.parseJson(response);
                JSONArray photos = json.getJSONArray("data");
                try{
                    if(fragment.listener != null)
                        fragment.listener.hideProgressDialog();
                }
                catch(ClassCastException e)
                {
                    e.printStackTrace();
                }

                // photoUrls is cleared only when data is non-empty, so an empty response leaves
                // the earlier URLs in place.
                if (photos.length() != 0) {
                    fragment.photoUrls.clear();
                    for (int i = 0; i < photos.length(); i++) {
                        String type = photos.getJSONObject(i).getString("type");
                        // An item without a type key throws JSONException and ends the whole loop,
                        // leaving photoUrls partly filled and renderPhotos uncalled.
                        if((type.equals(fragment.PHOTO_TYPE) || type.equals(fragment.VIDEO_TYPE) || type.equals(fragment.LINK_TYPE)) && photos.getJSONObject(i).has("picture")) {
                            // photoUrls was cleared above, so it holds this response only.
                            fragment.photoUrls.add(photos.getJSONObject(i).getString("picture"));
                        }
                    }

                    fragment.renderPhotos();

                } else {
                    fragment.activity.runOnUiThread(new ShowPhotoErrorRunnable(this));
                }
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
            Logger.debug("FacebookUserNewFeedsFragment - ", "JSON Error in response");
        }
        catch(FacebookException e)
        {
            // Service errors reported in the response are logged by message only, without a stack
            // trace.
            Logger.debug("FacebookUserNewFeedsFragment - ", (new StringBuilder("Facebook Error: ")).append(e.getMessage()).toString());
        }
    }
}
