// Stand-in for the Facebook client's user-info holder: one shared place for the signed-in user's
// details, which the hub hands back to its caller.
package com.taldetor.android.facebook.util;

public class FacebookUserInfoHolder {

	private static FacebookUserInfoHolder instance;

	private String userId;
	private String userName;
	private String userProfileUrl;
	private String userEmail;
	private String accessToken;
	private boolean newToken;
	private boolean keepSession;

	public static synchronized FacebookUserInfoHolder getInstance() {
		if (instance == null) {
			instance = new FacebookUserInfoHolder();
		}
		return instance;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserProfileUrl() {
		return userProfileUrl;
	}

	public void setUserProfileUrl(String userProfileUrl) {
		this.userProfileUrl = userProfileUrl;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public boolean isNewToken() {
		return newToken;
	}

	public void setNewToken(boolean newToken) {
		this.newToken = newToken;
	}

	public void setKeepSession(boolean keepSession) {
		this.keepSession = keepSession;
	}
}
