package com.taldetor.android.api.model;

import org.json.JSONObject;

/**
 * An award the app offers, as the session sends it.
 */
public class Award {

	private final JSONObject json;

	public Award(JSONObject json) {
		this.json = json;
	}
}
