package garteto.callback;

import org.json.JSONObject;

/**
 * Answer to a JSON request: the parsed reply, or the error with whatever reply there was.
 */
public interface JsonCallback {
	void onResult(JSONObject result);

	void onError(JSONObject result, Exception error);
}
