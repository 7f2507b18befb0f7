/*
 * Agree handler for the terms screen. It sets terms_agreed to true in the app user's preference
 * JSON and sends the whole object as a string through the activity's termsLoader.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import org.json.JSONException;
import org.json.JSONObject;

import garteto.request.SessionManager;

class TermsAgreeListener implements View.OnClickListener {
	final TermsOfServiceAgreementActivity activity;

	TermsAgreeListener(final TermsOfServiceAgreementActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {
		try {
			final JSONObject settings = SessionManager.getInstance().getAppUser().getUserPrefs();
			settings.put("terms_agreed", true);
			this.activity.termsLoader.updatePrefs(settings.toString());
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
	}
}
