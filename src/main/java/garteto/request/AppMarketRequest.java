/*
 * Defines a plain GET of the app market path whose two JSON builders each return a new empty
 * object.
 */
package garteto.request;

import garteto.network.HttpMethod;
import garteto.network.Request;

import org.json.JSONObject;

class AppMarketRequest extends Request {
    @Override
    public String getUrl() {
        // String.format with no arguments returns the path unchanged.
        return String.format("/service/app-market");
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    public JSONObject getErrorJson() {
        return new JSONObject();
    }

    @Override
    public JSONObject getResultJson() {
        return new JSONObject();
    }

    public AppMarketRequest(RequestCallback callback) {
        super(callback);
    }
}
