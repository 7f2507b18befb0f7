/*
 * Holds an account's fields, filled by update from a server JSON object and written back by toJson
 * under the same keys (id, key, device_id, uname, name, email, avatar, profile_url, location,
 * fb_id, fb_token, registered, connected). update copies only the keys present, so partial replies
 * add to the existing state. The last object read is kept whole for getJson. reload refreshes the
 * user from the "si_user" entry that AlbumCache keeps for the session context.
 */
package com.taldetor.android.api.model;

import garteto.request.SessionManager;
import garteto.util.AlbumCache;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An account on the app's server. A fresh device gets an anonymous user (login "player_..."); it
 * becomes registered with a login and password, or connected through Facebook. The key is the
 * session key the server hands out.
 */
public class User {

	/**
	 * Boxed so it stays null until a server object supplies an id.
	 */
	private Integer id;
	private String key;
	private String deviceId;
	private String username;
	private String name;
	private String email;
	private String avatar;
	private String profileUrl;
	private UserLocation location;
	private String facebookId;
	private String facebookToken;
	private boolean registered;
	private boolean connected;
	private boolean authenticated;
	/**
	 * Starts empty and update never stores null, so getJson never returns null.
	 */
	private JSONObject json = new JSONObject();

	public User() {}

	public User(JSONObject json) {
		update(json);
	}

	/**
	 * Takes every key the object has; keys it lacks keep their values.
	 */
	public void update(JSONObject json) {
		// A null object leaves every field as it was.
		if (json == null)
			return;
		// Replaced, not merged: after a partial update getJson returns only that partial object.
		this.json = json;
		// optInt gives 0 when the value is present but not a number.
		if (json.has("id")) id = Integer.valueOf(json.optInt("id"));
		if (json.has("key")) key = json.optString("key", null);
		if (json.has("device_id")) deviceId = json.optString("device_id", null);
		if (json.has("uname")) username = json.optString("uname", null);
		if (json.has("name")) name = json.optString("name", null);
		if (json.has("email")) email = json.optString("email", null);
		if (json.has("avatar")) avatar = json.optString("avatar", null);
		if (json.has("profile_url")) profileUrl = json.optString("profile_url", null);
		if (json.has("location")) {
			try {
				// Any value that is not an object, including one that fails to parse, clears the
				// location.
				location = json.optJSONObject("location") != null ? new UserLocation(json.optJSONObject("location")) : null;
			} catch (JSONException e) {
				location = null;
			}
		}
		if (json.has("fb_id")) facebookId = json.optString("fb_id", null);
		if (json.has("fb_token")) facebookToken = json.optString("fb_token", null);
		if (json.has("registered")) registered = json.optBoolean("registered");
		if (json.has("connected")) connected = json.optBoolean("connected");
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// On Android, org.json's put with a null value removes the key, so null fields are left
		// out of the output.
		json.put("id", id);
		json.put("key", key);
		json.put("device_id", deviceId);
		json.put("uname", username);
		json.put("name", name);
		json.put("email", email);
		json.put("avatar", avatar);
		json.put("profile_url", profileUrl);
		// No location means no "location" key.
		json.put("location", location != null ? location.toJson() : null);
		json.put("fb_id", facebookId);
		json.put("fb_token", facebookToken);
		// The two flags are always written, even as false.
		json.put("registered", registered);
		json.put("connected", connected);
		return json;
	}

	/**
	 * The object this user was last read from, with any keys the app does not model.
	 */
	public JSONObject getJson() {
		return json;
	}

	/**
	 * Reads the user again from the session cache.
	 */
	public void reload() {
		// Needs SessionManager to hold a context; the cached object goes through update, so its
		// missing keys keep the current values.
		update(new AlbumCache().load(SessionManager.getInstance().getContext(), "si_user", (JSONObject) null));
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public void setProfileUrl(String profileUrl) {
		this.profileUrl = profileUrl;
	}

	public UserLocation getLocation() {
		return location;
	}

	public void setLocation(UserLocation location) {
		this.location = location;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public String getFacebookToken() {
		return facebookToken;
	}

	public void setFacebookToken(String facebookToken) {
		this.facebookToken = facebookToken;
	}

	public boolean isRegistered() {
		return registered;
	}

	/**
	 * True when a Facebook account is linked.
	 */
	public boolean isConnected() {
		return connected;
	}

	public boolean isLoggedIn() {
		// An anonymous user is neither registered nor connected.
		return registered || connected;
	}

	public void setAuthenticated(boolean authenticated) {
		this.authenticated = authenticated;
	}
}
