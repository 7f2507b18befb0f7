package garteto.network;

import org.json.JSONObject;

/**
 * One element of the server's reply: the app status code, the data object and an optional message.
 */
public class ApiResponse {

    private final JSONObject json;
    private final String message;
    private final int statusCode;
    private final int requestId;

    public ApiResponse(JSONObject json, String message, int statusCode, int requestId) {
        this.json = json != null ? json : new JSONObject();
        this.message = message;
        this.statusCode = statusCode;
        this.requestId = requestId;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public JSONObject getJson() {
        return json;
    }

    @Override
    public String toString() {
        return "ApiResponse[" + requestId + "] " + statusCode + " " + (message != null ? message + " " : "") + json;
    }
}
