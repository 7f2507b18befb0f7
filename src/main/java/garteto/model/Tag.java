/*
 * A tag link parsed from JSON: ids, the tag name, and optional user and item ids. Only the name is
 * exposed, through a getter and a setter.
 */
package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

public class Tag {

	private int id = 0;
	private int tagId = 0;
	private Integer userId = null; // may be null
	/**
	 * Boxed but starts at 0, unlike userId, which stays null when "user_id" is absent.
	 */
	private Integer itemId = 0;
	private String tagName = null;
	
	public Tag() {}
	
	public Tag(JSONObject tagObject) throws JSONException {
		this.parseJson(tagObject);
	}

	public void parseJson(JSONObject tagObject) throws JSONException {
		if (tagObject.has("id")) { id = tagObject.getInt("id"); }
		if (tagObject.has("tag_id")) { tagId = tagObject.getInt("tag_id"); }
		if (tagObject.has("tag_name")) { tagName = tagObject.getString("tag_name"); }
		if (tagObject.has("user_id")) { userId = tagObject.getInt("user_id"); }
		if (tagObject.has("item_id")) { itemId = tagObject.getInt("item_id"); }
	}

	public String getTagName() {
		return tagName;
	}	

	public void setTagName(String tag) {
		this.tagName = tag;
	}
}
