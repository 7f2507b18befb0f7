/*
 * A rating of an item parsed from JSON: the score from "rate_value" plus the ItemEvent fields for
 * id, item, user, location and creation time.
 */
package garteto.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.api.model.UserLocation;

public class Rate extends ItemEvent {

	private int value = 0;

	public Rate() {}

	public Rate(JSONObject rateObject) throws JSONException {
		this.parseJson(rateObject);
	}

	public void parseJson(JSONObject rateObject) throws JSONException {
		if (rateObject.has("id")) { id = rateObject.getInt("id"); }
		if (rateObject.has("rate_value")) { value = rateObject.getInt("rate_value"); }
		if (rateObject.has("item_id")) { itemId = rateObject.getInt("item_id"); }
		if (rateObject.has("user_id")) { userId = rateObject.getInt("user_id"); }
		// Location is built only when the key holds a JSON object; otherwise it stays null.
		if (rateObject.optJSONObject("location") != null) { location = new UserLocation(rateObject.getJSONObject("location")); }
	
		// Same pattern and error handling as Comment: an unparseable created_at is printed and
		// createdAt stays null.
		SimpleDateFormat format = new SimpleDateFormat();
		format.applyPattern("yyyy-MM-dd HH:mm:ss");
		try {
			if (rateObject.has("created_at")) {
				this.createdAt = format.parse(rateObject.getString("created_at"));
			}
		} catch(ParseException e) {
			e.printStackTrace();
		}
	}
	
}
