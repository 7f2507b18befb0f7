/*
 * Handles a tap on an account row's login button. The button's tag gives the row index into the
 * activity's accounts array. That account's stored access token becomes the session token and is
 * saved, and then the activity shows its empty state.
 */
package com.taldetor.android.facebook.activity;

import android.view.View;

import com.taldetor.android.facebook.util.SessionStore;

import org.json.JSONObject;

class AccountSelectListener implements View.OnClickListener {

	final ShowAccountsRunnable host;

	AccountSelectListener(ShowAccountsRunnable host) {
		this.host = host;
	}

	@Override
	public void onClick(View v) {
		try {

			// The tag is the loop index set by ShowAccountsRunnable, so it matches the account's
			// position in accounts; a missing or non-integer tag throws and is only logged.
			int pos = (Integer) v.getTag();
			JSONObject user = host.activity.accounts.getJSONObject(pos);
			host.activity.pendingUserName = user.getString("accessToken");
			host.activity.facebookSession.setAccessToken(host.activity.pendingUserName);
			host.activity.facebookSession.setAccessExpires(0L);
			SessionStore.save(host.activity.facebookSession, host.activity.getApplicationContext());
			host.activity.showEmptyState();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
