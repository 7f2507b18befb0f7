package garteto.callback;

import org.json.JSONObject;

/**
 * Answer to a submitted request: the parsed reply, or the error with whatever reply there was.
 */
public interface RequestCallback {
	void onSubmitSuccess(JSONObject result);

	void onSubmitFailed(JSONObject result, Exception error);
}
