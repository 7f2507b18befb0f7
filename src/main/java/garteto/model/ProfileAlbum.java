/*
 * A user's album summary, parsed from JSON and written back by toJson, which UserProfile.toJson
 * calls for each of its albums.
 */
package garteto.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileAlbum {

	private int id = 0;
	private String title = null;
	private Date createdAt = null;
	private int picCount = 0;
	private int publicPicCount = 0;


	public ProfileAlbum() {}

	public ProfileAlbum(JSONObject albumObject) throws JSONException {

		this.parseJson(albumObject);
	}

	public void parseJson(JSONObject jsonAlbum) throws JSONException {
		if (jsonAlbum.has("id")) { id = jsonAlbum.getInt("id"); }
		if (jsonAlbum.has("title")) { title = jsonAlbum.getString("title"); }
		// Both counts go through their setters; publicPicCount has a setter but no getter.
		if (jsonAlbum.has("pic_count")) { this.setPicCount(jsonAlbum.getInt("pic_count")); }
		if (jsonAlbum.has("public_pic_count")) { this.setPublicPicCount(jsonAlbum.getInt("public_pic_count")); }

		SimpleDateFormat format = new SimpleDateFormat();
		format.applyPattern("yyyy-MM-dd HH:mm:ss");
		try {
			// A created_at that fails the pattern is printed and leaves createdAt null.
			if (jsonAlbum.has("created_at")) {
				this.createdAt = format.parse(jsonAlbum.getString("created_at"));
			}
		} catch(ParseException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Writes id, title, pic_count and created_at; public_pic_count is not written. created_at goes
	 * in as the Date object itself. A null title or date leaves its key out, since org.json's put
	 * with a null value removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject albumOb = new JSONObject();		
				
		albumOb.put("id", getId());
		albumOb.put("title", getTitle());
		albumOb.put("pic_count", getPicCount());
		albumOb.put("created_at", getCreatedAt());
		
		return albumOb;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setPicCount(int count) {
		this.picCount = count;
	}
	
	public int getPicCount() {
		return this.picCount;
	}
	
	public void setPublicPicCount(int count) {
		this.publicPicCount = count;
	}
}
