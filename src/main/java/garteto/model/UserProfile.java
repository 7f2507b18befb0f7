/*
 * A user's profile parsed from JSON, with identity fields, picture counts and a list of
 * ProfileAlbum entries; toJson writes it back under the same keys.
 */
package garteto.model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile  {

	private int id = 0;
	private String username = null;
	private String displayName = null;
	private String avatar = null;
	private String profileUrl = null;
	private String socialType = null;
	
	private int picCount = 0;
	private int publicPicCount = 0;

	/**
	 * Starts empty and is only appended to, so calling parseJson twice on one instance keeps the
	 * albums from the first call.
	 */
	private ArrayList<ProfileAlbum> albums = new ArrayList<ProfileAlbum>();
	

	public UserProfile() {}
	
	public UserProfile(JSONObject userObject) throws JSONException {
		this.parseJson(userObject);
	}

	public void parseJson(JSONObject userObject) throws JSONException {
		
		if (userObject.has("id")) { id = userObject.getInt("id"); }
		if (userObject.has("uname")) { username = userObject.getString("uname"); }
		if (userObject.has("name")) { displayName = userObject.getString("name"); }
		if (userObject.has("avatar")) { avatar = userObject.getString("avatar"); }
		if (userObject.has("profile_url")) { profileUrl = userObject.getString("profile_url"); }
		if (userObject.has("social_type")) { socialType = userObject.getString("social_type"); }

		if (userObject.has("pic_count")) { this.setPicCount(userObject.getInt("pic_count")); }
		if (userObject.has("public_pic_count")) { this.setPublicPicCount(userObject.getInt("public_pic_count")); }

		// albums collection array
		if (userObject.has("albums")) {
			// getJSONArray throws JSONException when "albums" is not an array. Each element must
			// be an object, so one bad entry aborts the parse after the earlier fields are already
			// set.
			JSONArray albumsObj = userObject.getJSONArray("albums");
			int lenght = albumsObj.length();
			JSONObject album;
			for (int i = 0; i < lenght; i++) {
				album = albumsObj.getJSONObject(i);
				this.albums.add(new ProfileAlbum(album));
			}
		}
	}
	
	/**
	 * public_pic_count is not written, so a profile rebuilt from this output has publicPicCount 0.
	 * Null strings are left out by org.json's put, and albums is written every time, possibly as
	 * an empty array.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject userOb = new JSONObject();
		
		userOb.put("id", getId());
		userOb.put("uname", getUsername());
		userOb.put("name", getDisplayName());
		userOb.put("avatar", getAvatar());
		userOb.put("profile_url", getProfileUrl());
		userOb.put("social_type", getSocialType());
		userOb.put("pic_count", getPicCount());
		
		JSONArray albumsjSon = new JSONArray();
						
		for (ProfileAlbum a : albums) {
			albumsjSon.put(a.toJson());
		}
		
		userOb.put("albums",albumsjSon);
		
		return userOb;
	}
	
	public int getId() {
		return id;
	}

	public String getUsername() {
		return username;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getProfileUrl() {
		return profileUrl;
	}

	public String getSocialType() {
		return socialType;
	}

	/**
	 * Returns the live list, so changes made by callers show up in toJson.
	 */
	public ArrayList getAlbums() {
		return albums;
	}
	
	public void setPicCount(int count) {
		this.picCount = count;
	}
	
	public int getPicCount() {
		return this.picCount;
	}

	public int getPublicPicCount() {
		return publicPicCount;
	}

	public void setPublicPicCount(int publicPicCount) {
		this.publicPicCount = publicPicCount;
	}
}
