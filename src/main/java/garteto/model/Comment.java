/*
 * A comment on an item, parsed from JSON into the inherited ItemEvent fields plus its body text.
 */
package garteto.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

import com.taldetor.android.api.model.UserLocation;

public class Comment extends ItemEvent {

	private String body = null;

	public Comment() {}

	public Comment(JSONObject commentObject) throws JSONException {
		this.parseJson(commentObject);
	}

	public void parseJson(JSONObject commentObject) throws JSONException {
		if (commentObject.has("id")) { id = commentObject.getInt("id"); }
		if (commentObject.has("item_id")) { itemId = commentObject.getInt("item_id"); }
		if (commentObject.has("body")) { body = commentObject.getString("body"); }
		if (commentObject.has("user_id")) { userId = commentObject.getInt("user_id"); }
		// optJSONObject is null unless "location" holds an object, so a missing or non-object
		// value leaves location null.
		if (commentObject.optJSONObject("location") != null) { location = new UserLocation(commentObject.getJSONObject("location")); }
		
		
		// A new formatter per call means no formatter instance is shared between parses; a
		// created_at that does not match the pattern is printed and createdAt stays null.
		SimpleDateFormat format = new SimpleDateFormat();
		format.applyPattern("yyyy-MM-dd HH:mm:ss");
		try {
			if (commentObject.has("created_at")) {
				this.createdAt = format.parse(commentObject.getString("created_at"));
			}
		} catch(ParseException e) {
			e.printStackTrace();
		}
	}

	public String getBody() {
		return body;
	}
}
