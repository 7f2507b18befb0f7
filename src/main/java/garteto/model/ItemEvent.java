/*
 * Shared base for Comment and Rate: their parseJson methods write the protected id, item, user,
 * time and location fields. The user profile and state are assigned from outside through setters.
 */
package garteto.model;

import java.util.Date;

import garteto.config.ImageTags;

import com.taldetor.android.api.model.UserLocation;

public class ItemEvent implements ImageTags {
	
	
	protected int id = 0;
	protected int itemId = 0;
	protected int userId = 0;
	protected Date createdAt = null;
	protected UserLocation location = null;
	
	
	

	public ItemEvent() {}
	
	public int getId() {
		return id;
	}
	public int getItemId() {
		return itemId;
	}
	public int getUserId() {
		return userId;
	}
	public Date getCreatedAt() {
		return createdAt;
	}
	public UserLocation getLocation() {
		return location;
	}

	protected UserProfile user;
	
	public UserProfile getUser() {
		return user;
	}
	
	public void setUser(UserProfile user) {
		this.user = user;
	}

	/**
	 * Starts at 0 and is public, so callers may set it directly as well as through setState.
	 */
	public int state = 0;
	
	public int getState() {
		return state;
	}
	
	public void setState(int state) {
		this.state = state;
	}
	
}
