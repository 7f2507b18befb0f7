package garteto.network;

import org.json.JSONObject;

/**
 * Callbacks a BaseRequest reports to; transform returns a reshaped response JSON.
 */
interface RequestHandler {
    void onSuccess(BaseRequest request, JSONObject json);

    void onCompleted(BaseRequest request, Integer code, Object data, String message, int status);

    JSONObject transform(BaseRequest request, JSONObject json);
}
