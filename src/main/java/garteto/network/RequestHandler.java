/*
 * Callbacks for a Request: success with JSON, completion with code, data, message and status, and
 * a JSON transform hook.
 */
package garteto.network;

import org.json.JSONObject;

interface RequestHandler {
    void onSuccess(Request request, JSONObject json);

    void onCompleted(Request request, Integer code, Object data, String message, int status);

    JSONObject transform(Request request, JSONObject json);
}
