/*
 * Holds one album parsed from JSON: name, id, visibility flag, image, owning User, members and
 * items. The constructor or parseJson fills the fields. A nested "user" becomes a User, each
 * "users" entry becomes an AlbumMember, and each "items" entry becomes both an AlbumItem and a
 * Photo built from the same object. hasPermission then scans the parsed members for a user id.
 * count is never parsed and changes only through setCount.
 */
package garteto.model;

import com.taldetor.android.api.model.User;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Album {

	private String name;
	private int id;
	/**
	 * Defaults to 0, so an album whose JSON lacks "visible" reports isHidden() as true.
	 */
	private int visible = 0;
	private String image;
	private User user;
	private int count;
	private ArrayList members = new ArrayList();
	private ArrayList photos = new ArrayList();
	private ArrayList items = new ArrayList();

	public Album() {}

	public Album(JSONObject albumObject) throws JSONException {
		this.parseJson(albumObject);
	}

	public void parseJson(JSONObject jsonImage) throws JSONException {
		if (jsonImage.has("name")) { name = decodeUtf8(jsonImage.getString("name")); }
		if (jsonImage.has("image")) { image = jsonImage.getString("image"); }
		if (jsonImage.has("id")) { id = jsonImage.getInt("id"); }
		if (jsonImage.has("visible")) { visible = jsonImage.getInt("visible"); }
		
		
		
		// The user value is read as a string and parsed again, so it must be JSON object text; a
		// missing key or JSON null leaves user unset.
		JSONObject userJson = jsonImage.has("user") && !jsonImage.isNull("user")
				? new JSONObject(jsonImage.getString("user"))
				: null;
		
		if (userJson != null) {
			user = new User(userJson);
		}

		
		JSONArray membersArray = null;

		if (jsonImage.has("users")) {
			// optJSONArray gives null when "users" is not an array, and the length check below
			// turns that into zero members.
			membersArray = jsonImage.optJSONArray("users");
		}
		
		int a_length = membersArray == null
			? 0
					: membersArray.length();
		if (a_length > 0) {
			for (int i = 0; i < a_length; i++) {
				JSONObject jsonMember = membersArray.getJSONObject(i);
				if (jsonMember!=null) {
					this.members.add(new AlbumMember(jsonMember));
				}
			}
		}

		JSONArray albumItemsArray = null;

		if (jsonImage.has("items")) {
			albumItemsArray = jsonImage.optJSONArray("items");
		}

		int a_items_length = albumItemsArray == null
			? 0
					: albumItemsArray.length();
		if (a_items_length > 0) {
			for (int i = 0; i < a_items_length; i++) {
				JSONObject jsonPhoto = albumItemsArray.getJSONObject(i);
				if (jsonPhoto!=null) {
					// A failure in either constructor is printed and the loop moves on; if only
					// Photo fails, items gains an entry that photos lacks.
					try {
						this.items.add(new AlbumItem(jsonPhoto));
						this.photos.add(new Photo(jsonPhoto));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	public int getVisible() {
		return visible;
	}
	
	public boolean isHidden() {
		return this.getVisible() == 0;
	}
	
	public boolean hasPermission(int userId) {
		ArrayList members = this.getMembers();
		int permission = 0;
		if (members != null && members.size() > 0) {
			// A member's id falls back to its userId when the id is 0, and the last matching
			// member's permission wins. For example, id 0, userId 7 and permission 1 make
			// hasPermission(7) true. Any other permission value, or no match, gives false.
			for (AlbumMember member : (ArrayList<AlbumMember>) members) {
				int albumMemberUserId = member.getId().intValue() == 0
					? member.getUserId()
					: member.getId().intValue();
				if (albumMemberUserId == userId) {
					permission = member.getPermission();
				}
			}
		}
		return permission == 1;
	}

	public ArrayList getMembers() {
		return members;
	}

	public void setMembers(ArrayList members) {
		this.members = members;
	}
	
	public ArrayList getPhotos() {
		return photos;
	}
	
	public int getCount() {
		return this.count;
	}
	
	public void setCount(int count) {
		this.count = count;
	}
	
	public ArrayList getItems() {
		return items;
	}
	
	public User getUser() {
		return user;
	}
	
    /**
     * URL-decodes the text, so "%20" and "+" both become spaces; on the encoding exception the
     * input is returned unchanged.
     */
    public static String decodeUtf8( String s ) {
        try {
            s = URLDecoder.decode( s.toString(), "UTF-8" );
        } catch( UnsupportedEncodingException e ) {
            // cannot happen, UTF-8 builtin
            e.printStackTrace();
        }
        return s;
    }
}
