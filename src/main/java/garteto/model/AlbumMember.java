/*
 * An album member: a User whose nested "user" JSON is applied through the inherited update, plus a
 * permission level and a user id read from the outer object.
 */
package garteto.model;

import com.taldetor.android.api.model.User;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumMember extends User {
	
	private int userId;
	private int permission = 0;
	
	public AlbumMember() {}
	
	public AlbumMember(JSONObject memberObject) throws JSONException {
		this.parseJson(memberObject);
	}

	public void parseJson(JSONObject memberObject) throws JSONException {

		String memberUser = memberObject.optString("user");
		// optString renders JSON null as the text "null", so this check skips a null user.
		if (
				memberUser != null &&
				!memberUser.equals("null")) {
			JSONObject jsonUser = new JSONObject(memberUser);
			super.update(jsonUser);
		}
		
		if (memberObject.has("permission")) { permission = memberObject.getInt("permission"); }
		if (memberObject.has("user_id")) { userId = memberObject.getInt("user_id"); }
		
	}
	
	@Override
	public JSONObject toJson() throws JSONException {
		// Adds permission and user_id on top of the User fields written by the parent's toJson.
		JSONObject memberObject = super.toJson();
		
		memberObject.put("permission", getPermission());
		memberObject.put("user_id", getUserId());
		
		return memberObject;
	}
	
	public int getPermission() {
		return permission;
	}
	
	public int getUserId() {
		return userId;
	}
	
	
}
