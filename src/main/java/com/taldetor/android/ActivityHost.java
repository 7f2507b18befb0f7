package com.taldetor.android;

import org.json.JSONObject;

/**
 * A screen that takes the remote settings once SinContext has fetched them.
 */
public interface ActivityHost {
	void onConfigLoaded(JSONObject config);
}
