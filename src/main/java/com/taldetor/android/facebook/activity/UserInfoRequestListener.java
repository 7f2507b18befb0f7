/*
 * Turns the user-info reply into entries of userInfoResponse (name, id, profile link, email and
 * the current access token) and then signals facebookSessionListener. An access-token error, a
 * JSON error or a FacebookException each call onFailure instead. Every callback is skipped when no
 * listener is set.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequestListener extends FacebookRequestListener {

	final FacebookGetUserInfo activity;

	public UserInfoRequestListener(FacebookGetUserInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		try {
			JSONObject jsonObject = new JSONObject(response);

			if (jsonObject.has("error")) {
				String message = jsonObject.getJSONObject("error").getString("message");
				System.out.println("GetUserInfoRequestListener - errorMessage = " + message);
				// Only token errors return early; any other error message falls through to
				// parseJson, whose failures the catches below report.
				if (message.contains("validating access token") || message.contains("Invalid access token")) {
					if (activity.facebookSessionListener != null)
						activity.facebookSessionListener.onFailure();
					return;
				}
			}

			JSONObject json = Util.parseJson(response);

			final String name = json.getString("name");
			String profileLink = json.getString("link");

			String id = json.getString("id");

			// getString throws when email is absent, so a reply without it reaches the
			// JSONException catch and reports failure.
			String email = json.getString("email");

			// The token is read from the live session, not from the reply.
			String accessToken = activity.mFacebook.getAccessToken();

			activity.userInfoResponse.put("userName", name);
			activity.userInfoResponse.put("userId", id);
			activity.userInfoResponse.put("userProfileUrl", profileLink);
			activity.userInfoResponse.put("userEmail", email);
			activity.userInfoResponse.put("accessToken", accessToken);

			if (activity.facebookSessionListener != null)
				activity.facebookSessionListener.onSuccess();

		} catch (JSONException e) {
			e.printStackTrace();
			if (activity.facebookSessionListener != null)
				activity.facebookSessionListener.onFailure();
		} catch (FacebookException e) {
			e.printStackTrace();
			if (activity.facebookSessionListener != null)
				activity.facebookSessionListener.onFailure();
		}

	}

}
