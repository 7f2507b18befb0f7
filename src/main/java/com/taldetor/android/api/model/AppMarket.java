package com.taldetor.android.api.model;

import org.json.JSONArray;

/**
 * The app-market list the server sends.
 */
public class AppMarket {

	private final JSONArray apps;

	public AppMarket(JSONArray apps) {
		this.apps = apps;
	}
}
