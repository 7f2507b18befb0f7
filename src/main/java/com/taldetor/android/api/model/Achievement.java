package com.taldetor.android.api.model;

import org.json.JSONObject;

/**
 * An achievement of the app user, as the session sends it.
 */
public class Achievement {

	private final JSONObject json;

	public Achievement(JSONObject json) {
		this.json = json;
	}
}
