/*
 * Fills an account record from a JSON object, reading only the keys that are present, so a missing
 * key keeps the field's current value (the defaults on first load). Dates are parsed with
 * DateUtils.dateFormat. Both preference fields arrive as JSON text and are parsed into objects.
 * getUserPrefs returns the parsed user preferences object itself.
 */
package com.taldetor.android.api.model;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.util.DateUtils;

public class UserAccount {

	private int accountId = 0;
	private Date installDate = null;
	private Date lastUsedAt = null;
	private int totalPlays = 0;
	private JSONObject userPrefs =  new JSONObject();
	private JSONObject appPrefs = new JSONObject();
	
	private int balanceCurrency1 = 0;
	private int balanceCurrency2 = 0;
	
	public UserAccount(JSONObject json) throws JSONException {
		
		loadFromJson(json);		
	}

	public void loadFromJson(JSONObject json) throws JSONException {
		
		if(json.has("id")) 
			accountId = json.getInt("id");
		
		// Both dates share one try: if install_date fails to parse, last_used_at is not read
		// either, and each date keeps its previous value.
		try {
			if(json.has("install_date")) 
				installDate = DateUtils.dateFormat.parse(json.getString("install_date"));
			
			if(json.has("last_used_at")) 
				lastUsedAt = DateUtils.dateFormat.parse(json.getString("last_used_at"));
		} catch (Exception ex) { 
		}
		
		if(json.has("total_plays")) 
			totalPlays = json.getInt("total_plays");
		
		if(json.has("user_prefs")) {
			
			String str = json.getString("user_prefs");
			// An empty string becomes "{}", so the JSONObject constructor yields an empty object
			// rather than throwing.
			if (str == null || "".equals(str)) {
				str = "{}";
			}
			
			userPrefs = new JSONObject(str);
		}

		if(json.has("app_prefs")) {
			
			String str = json.getString("app_prefs");
			if (str == null || "".equals(str)) {
				str = "{}";
			}
			
			appPrefs = new JSONObject(str);
		}
		
		if(json.has("ballance_currency1")) 
			balanceCurrency1 = json.getInt("ballance_currency1");
		
		if(json.has("ballance_currency2")) 
			balanceCurrency2 = json.getInt("ballance_currency2");
		
	}	
	
	public JSONObject getUserPrefs() {
		return userPrefs;
	}
}
