/*
 * Shows the signed-in user on the wall-post screen. It parses the reply, sets the name label and
 * loads a 25 by 25 pixel HTML snippet whose image is the user's square Graph picture. It then
 * dismisses the progress dialog. It touches views, and WallPostRequestListener posts it to the UI
 * thread.
 */
package com.taldetor.android.facebook.activity;

import java.net.URLEncoder;

import com.taldetor.android.facebook.FacebookException;
import com.taldetor.android.facebook.Util;

import org.json.JSONObject;

class ProfilePictureRunnable implements Runnable {

	final WallPostRequestListener host;
	private final String json;

	ProfilePictureRunnable(WallPostRequestListener host, String json) {
		this.host = host;
		this.json = json;
	}

	@Override
	public void run() {
		try {
			JSONObject user = Util.parseJson(json);
			host.activity.nameView.setText(user.getString("name"));
			String url = "http://graph.facebook.com/" + URLEncoder.encode(user.getString("id")) + "/picture?type=square";
			String html = "<html><head></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:25px;height:25px;float:left;background-color: #dce0eb;"
					+ "background-repeat:no-repeat;background-position:center center;\"><img src='" + url + "' style=\"width:25px;height:25px;\" /></div></body></html>";
			host.activity.webView.loadData(html, "text/html", "utf-8");
			// The dismiss is guarded, so a dialog that is null or already hidden, or one on a
			// finishing activity, is left alone.
			if (host.activity.progressDialog != null && host.activity.progressDialog.isShowing() && !host.activity.isFinishing())
				host.activity.progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		} catch (FacebookException e) {
			e.printStackTrace();
		}
	}

}
