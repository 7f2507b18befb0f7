/*
 * Loads the app market catalog for a named market without needing a session. It keeps the last
 * good catalog and also stores it in the session cache, keyed by the market taken from the
 * request.
 */
package garteto.request;

import com.taldetor.android.Logger;
import garteto.network.ApiResponse;
import garteto.network.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppMarketController extends RequestResult {
    private static final String TAG = AppMarketController.class.getSimpleName();

    JSONArray catalog = new JSONArray();

    public AppMarketController(SessionManager session, ResponseListener observer) {
        super(session, observer);
    }

    @Override
    boolean isSessionRequired() {
        return false;
    }

    @Override
    boolean onRequestCompleted(Request req, ApiResponse res) {
        Logger.debug(TAG, "onRequestCompleted() - req:", req, " res:", res);

        // Marked complete before the status is checked, so this happens for every response.
        markCompleted();

        final int statusCode = res.getStatusCode();
        final JSONObject json = res.getJson();

        final JSONArray result = json.optJSONArray("app-market-catalog");

        // Only a 200 or 201 that carries an app-market-catalog array replaces catalog; in every
        // other case the previous catalog stays.
        if ((statusCode == 200 || statusCode == 201) && result != null) {
            catalog = result;
            SessionManager.getInstance().getCache().put(((AppMarketRequest2) req).getMarket(), result);
        }

        return true;
    }

    public void loadCatalog(String market)
    {
    	Request request = new AppMarketRequest2(getCallback(), market);
        reset();
        submit(request);
    }
}
