package com.taldetor.android.api.model;

import org.json.JSONObject;

/**
 * The app on the server: the uid from taldetor.properties, and the id and name the server gives.
 */
public class App {

	private String uid;
	private String id;
	private String name;

	public App(String uid) {
		this.uid = uid;
	}

	public App(JSONObject json) {
		update(json);
	}

	public void update(JSONObject json) {
		uid = json.optString("uid", uid);
		id = json.optString("id", id);
		name = json.optString("name", name);
	}

	public String getUid() {
		return uid;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
