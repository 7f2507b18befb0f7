/*
 * Requests the app market without needing a session. A 200 or 201 reply carrying an "app_market"
 * array stores a new AppMarket built from that array in the session manager. Other statuses, or a
 * missing array, leave the stored market unchanged, and onRequestCompleted returns true either
 * way.
 */
package garteto.request;

import com.taldetor.android.Logger;

import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MarketLoader extends RequestResult
{
    private static final String logTag = MarketLoader.class.getSimpleName();

    public MarketLoader(SessionManager sessionManager, ResponseListener listener)
    {
        super(sessionManager, listener);
    }

    @Override
    boolean isSessionRequired()
    {
        return false;
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) throws JSONException
    {
        Logger.debug(logTag, "onRequestCompleted() - req:", req, " res:", res);

        SessionManager sessionManager = getSessionManager();
        int statusCode = res.getStatusCode();
        JSONObject jsonData = res.getJson();
        // optJSONArray yields null when the key is absent or holds something other than an array,
        // which the null check below filters out.
        JSONArray appMarketArray = jsonData.optJSONArray("app_market");
        if ((statusCode == 200)|| (statusCode == 201))
        {
            if (appMarketArray != null)
            {
                sessionManager.setMarket(new com.taldetor.android.api.model.AppMarket(appMarketArray));
            }
        }
        return true;
    }

    public void requestMarket() {
        Request marketRequest = new AppMarketRequest(getCallback());
        reset();
        submit(marketRequest);
    }
}
