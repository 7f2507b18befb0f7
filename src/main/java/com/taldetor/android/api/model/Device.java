package com.taldetor.android.api.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This device as the server knows it. The uuid is made once and kept in the prefs; the id is what
 * the server hands out at session start and appears in the API paths.
 */
public class Device {

	private String id;
	private String uuid;
	private String model;
	private String system;
	private DeviceStatus status = DeviceStatus.UNKNOWN;
	private SharedPreferences prefs;

	public void init(Context context) {
		prefs = context.getSharedPreferences("si_device", Context.MODE_PRIVATE);
		uuid = prefs.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			prefs.edit().putString("uuid", uuid).commit();
		}
		id = prefs.getString("id", null);
		if (id != null)
			status = DeviceStatus.KNOWN;
		model = Build.MODEL;
		system = "android " + Build.VERSION.RELEASE;
	}

	/**
	 * Takes the id the server gave this device and keeps it for later starts.
	 */
	public void update(JSONObject json) {
		id = json.optString("id", id);
		status = DeviceStatus.KNOWN;
		if (prefs != null)
			prefs.edit().putString("id", id).commit();
	}

	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("uuid", uuid);
		json.put("model", model);
		json.put("system", system);
		json.put("status", status.name());
		return json;
	}

	public String getId() {
		return id;
	}

	public void setStatus(DeviceStatus status) {
		this.status = status;
	}
}
