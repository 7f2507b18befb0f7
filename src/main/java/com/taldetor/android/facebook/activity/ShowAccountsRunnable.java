/*
 * Rebuilds the accounts list on the UI thread. It clears the layout and the progress dialog, and
 * when the array is empty it shows a centered no-accounts message. Otherwise it inflates one row
 * per stored account, with a login button, a 32 by 32 avatar from the Graph picture URL and the
 * user name. Each button's tag is the row's index into accounts, and AccountSelectListener reads
 * the same array, so that array must keep its order between drawing and clicking.
 */
package com.taldetor.android.facebook.activity;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import java.net.URLEncoder;

import com.taldetor.android.Logger;
import com.taldetor.android.photo.cameralib.R;

import garteto.util.DialogUtils;

import org.json.JSONObject;

class ShowAccountsRunnable implements Runnable {

	final FacebookShowAccountsActivity activity;

	ShowAccountsRunnable(FacebookShowAccountsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void run() {
		// Old rows are removed first, so repeated calls do not stack duplicate rows.
		activity.accountsLayout.removeAllViews();
		DialogUtils.dismissDialog(activity, activity.progressDialog);

		if (activity.accounts.length() == 0) {
			TextView signedOut = new TextView(activity.getApplicationContext());
			signedOut.setGravity(Gravity.CENTER);
			signedOut.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			signedOut.setText(R.string.com_taldetor_camera_facebook_message_no_accounts);
			activity.accountsLayout.addView(signedOut);
			return;
		}

		Logger.debug("facebookShowAccountsActivity", "showAccounts() -> fbAccounts = " + activity.accounts.length());

		for (int i = 0; i < activity.accounts.length(); i++) {
			try {
				JSONObject account = activity.accounts.getJSONObject(i);
				LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(activity.getApplicationContext());
				View view = inflater.inflate(R.layout.facebook_accounts_user, null);
				Button login = (Button) view.findViewById(com.taldetor.android.photo.cameralib.R.id.loginButton);
				login.setTag(i);
				login.setOnClickListener(new AccountSelectListener(this));

				ViewHolder viewHolder = new ViewHolder();
				viewHolder.webView = (WebView) view.findViewById(com.taldetor.android.photo.cameralib.R.id.avatarImage);
				viewHolder.nameView = (TextView) view.findViewById(com.taldetor.android.photo.cameralib.R.id.userName);
				String avatarUrl = "http://graph.facebook.com/" + URLEncoder.encode(account.getString("userId")) + "/picture?type=square";
				String html = "<html><head></head><body style = \"padding:0px\" marginwidth=\"0\" marginheight=\"0\" leftmargin=\"0\" topmargin=\"0\"><div style=\"width:32px;height:32px;float:left;background-color: #fff;border: 0px;"
						+ "background-repeat:no-repeat;background-position:center center;background-image:url(" + avatarUrl + ");\"></div></body></html>";

				// The web view is reset and set to about:blank before the new HTML is loaded, so
				// each avatar starts from an empty page.
				viewHolder.webView.getSettings().setJavaScriptEnabled(true);
				viewHolder.webView.clearView();
				viewHolder.webView.removeAllViews();
				viewHolder.webView.loadUrl("about:blank");
				viewHolder.webView.loadData(html, "text/html", "utf-8");
				String name = account.getString("userName");
				// Names longer than 30 characters are cut; a 35-character name shows its first 30
				// characters followed by "...".
				viewHolder.nameView.setText(name.length() > 30 ? (name.substring(0, 30) + "...") : name);
				activity.accountsLayout.addView(view);

			} catch (Exception e) {
				// A bad entry is logged and skipped, and the remaining rows are still drawn.
				e.printStackTrace();
			}
		}
	}

}
