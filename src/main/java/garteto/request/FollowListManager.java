/*
 * Holds the follow lists from the last reply. onRequestCompleted stores the status and empties
 * both lists, and only on 200 refills them from the following and followers arrays, so after any
 * other status both lists are empty. The raw following array is also handed to a FollowingsSaver
 * thread, started before parsing. follow builds a FriendListRequest for the given user and the
 * session App, resets the base state and submits the request through the shared callback.
 */
package garteto.request;

import com.taldetor.android.Logger;
import com.taldetor.android.api.model.App;
import com.taldetor.android.api.model.User;

import java.util.ArrayList;

import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FollowListManager extends RequestResult
{

    private static final String TAG = FollowListManager.class.getSimpleName();
    User user;
    private ArrayList following;
    private ArrayList followers;
    private int responseCode;

    public FollowListManager(ResponseListener responselistener)
    {
        super(SessionManager.getInstance(), responselistener);
        user = null;
        following = new ArrayList();
        followers = new ArrayList();
        responseCode = 300;
    }

    @Override
    boolean isSessionRequired()
    {
        return true;
    }

    @Override
    boolean onRequestCompleted(Request request, ApiResponse apiresponse)
        throws JSONException
    {
        Logger.debug(TAG, new Object[] {
            "onRequestCompleted() - req:", request, " res:", apiresponse
        });
        responseCode = apiresponse.getStatusCode();
        // Clearing first means a failed or non-200 reply leaves empty lists rather than stale
        // ones.
        following.clear();
        followers.clear();
        if (responseCode == 200)
        {
            // toString(2) pretty-prints with a two-space indent and can itself throw
            // JSONException, which propagates out of this method.
            Logger.debug(TAG, new Object[] {
                "responseObject:", apiresponse.getJson().toString(2) });

            JSONObject jsonobject = apiresponse.getJson();
            // A missing key skips that list; a key that is present but holds no array makes
            // getJSONArray throw.
            if (jsonobject.has("following"))
            {
                JSONArray jsonarray = jsonobject.getJSONArray("following");
                (new FollowingsSaver(this, jsonarray)).start();
                following.clear();
                for (int i = 0; i < jsonarray.length(); i++)
                    following.add(new User(jsonarray.getJSONObject(i)));

            }
            if (jsonobject.has("followers"))
            {
                JSONArray jsonarray1 = jsonobject.getJSONArray("followers");
                followers.clear();
                for (int j = 0; j < jsonarray1.length(); j++)
                    followers.add(new User(jsonarray1.getJSONObject(j)));

            }
        }
        return true;
    }

    /**
     * Returns the live list, which the next completed request clears and refills under the caller.
     */
    public ArrayList getFollowing()
    {
        return following;
    }

    public ArrayList getFollowers()
    {
        return followers;
    }

    public void follow(User user1)
    {
        App appinfo = SessionManager.getInstance().getApp();
        FriendListRequest friendlistrequest = new FriendListRequest(getCallback(), user1, appinfo);
        reset();
        submit(friendlistrequest);
    }
}
