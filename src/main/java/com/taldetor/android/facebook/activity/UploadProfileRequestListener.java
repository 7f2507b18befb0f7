/*
 * Handles the user-info reply for the upload screen. An access-token error ends the screen with
 * result code 128. Otherwise the user's id is kept as taggedUserId, and the name and a 35 by 35
 * avatar HTML go to SetProfileRunnable on the UI thread. A FacebookException also ends the screen
 * with code 128, while a plain JSON error is only logged.
 */
package com.taldetor.android.facebook.activity;

import android.content.Intent;

import java.net.URLEncoder;

import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.FacebookRequestListener;
import com.taldetor.android.facebook.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadProfileRequestListener extends FacebookRequestListener {

	final UploadToFacebookActivity activity;

	public UploadProfileRequestListener(UploadToFacebookActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(String response, Object state) {
		try {
			JSONObject jsonObject = new JSONObject(response);

			// The raw reply is checked first, so a token error matched by either message phrase
			// ends the screen before parseJson runs; other error messages fall through.
			if (jsonObject.has("error")) {
				String message = jsonObject.getJSONObject("error").getString("message");
				if (message.contains("validating access token") || message.contains("Invalid access token")) {
					Intent mIntent = new Intent();
					activity.setResult(128, mIntent);
					activity.finish();
					return;
				}
			}

			// If parseJson throws FacebookException, the catch below ends the screen with code
			// 128.
			JSONObject json = Util.parseJson(response);

			final String name = json.getString("name");
			// taggedUserId is set on this callback's thread, before either UI runnable runs.
			activity.taggedUserId = json.getString("id");

			// Posted ahead of SetProfileRunnable, as web view calls belong on the UI thread.
			activity.runOnUiThread(new Runnable() { public void run() { activity.pictureView.getSettings().setJavaScriptEnabled(true); } });
			String avatarUrl = "http://graph.facebook.com/" + URLEncoder.encode(json.getString("id")) + "/picture?type=square";
			final String html = "<html><head></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:35px;height:35px;float:left;background-color: #000000;"
					+ "background-repeat:no-repeat;background-position:center center;\"><img src='" + avatarUrl + "' style=\"width:35px;height:35px;\" /></div></body></html>";
			activity.runOnUiThread(new SetProfileRunnable(this, name, html));

		} catch (JSONException e) {
			e.printStackTrace();
		} catch (FacebookException e) {
			e.printStackTrace();
			Intent mIntent = new Intent();
			activity.setResult(128, mIntent);
			activity.finish();
		}
	}
}
