/*
 * Close handler for the terms screen: it starts the home activity, then finishes the terms
 * activity.
 */
package com.taldetor.android.api.activity;

import android.view.View;

import garteto.ui.ActivityUtils;

class TermsCloseListener implements View.OnClickListener {
	final TermsOfServiceAgreementActivity activity;

	TermsCloseListener(final TermsOfServiceAgreementActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final View view) {
		ActivityUtils.startHomeActivity(this.activity, null);
		this.activity.finish();
	}
}
