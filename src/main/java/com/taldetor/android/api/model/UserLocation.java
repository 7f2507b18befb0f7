/*
 * Holds a place as seven text fields that map one to one onto snake_case JSON keys. The
 * constructor and toJson use the same keys, so an object from toJson can be read back by the
 * constructor. A key missing from the input leaves its field null. On Android, put with a null
 * value removes the key, so toJson writes only the fields that are set.
 */
package com.taldetor.android.api.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A place as the app and the servers write it: place, city, state, country, country_code,
 * latitude and longitude (coordinates as text).
 */
public class UserLocation {

	private String place;
	private String city;
	private String state;
	private String country;
	private String countryCode;
	private String latitude;
	private String longitude;

	public UserLocation() {}

	/**
	 * Absent keys give null; coordinates stay text and are never parsed as numbers.
	 */
	public UserLocation(JSONObject json) throws JSONException {
		place = json.optString("place", null);
		city = json.optString("city", null);
		state = json.optString("state", null);
		country = json.optString("country", null);
		countryCode = json.optString("country_code", null);
		latitude = json.optString("latitude", null);
		longitude = json.optString("longitude", null);
	}

	/**
	 * Null fields produce no key, so reading this output back yields nulls for them again.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("place", place);
		json.put("city", city);
		json.put("state", state);
		json.put("country", country);
		json.put("country_code", countryCode);
		json.put("latitude", latitude);
		json.put("longitude", longitude);
		return json;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
