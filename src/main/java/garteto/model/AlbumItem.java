/*
 * Reads an album entry's item id and adding user's id from JSON; both stay -1 when their keys are
 * absent, and only the item id has a getter.
 */
package garteto.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumItem {

	private int itemId = -1;
	private int addingUserId = -1;

	public AlbumItem() {}

	public AlbumItem(JSONObject albumItemObject) throws JSONException {
		this.parseJson(albumItemObject);
	}

	public void parseJson(JSONObject albumItemObject) throws JSONException {
		if (albumItemObject.has("item_id")) { itemId = albumItemObject.getInt("item_id"); }
		if (albumItemObject.has("adding_user_id")) { addingUserId = albumItemObject.getInt("adding_user_id"); }
	}

	public int getItemId() {
		return itemId;
	}

}
