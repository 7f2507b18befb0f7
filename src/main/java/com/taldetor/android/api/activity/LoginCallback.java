/*
 * Response handler for a login request: it dismisses the progress dialog first. When
 * authenticated, it either asks for a real login name or closes the login screen with RESULT_OK.
 * Errors show a failure toast.
 */
package com.taldetor.android.api.activity;

import android.app.Activity;
import com.taldetor.android.Logger;

import garteto.request.LoginController;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;

class LoginCallback implements ResponseListener {
	final LoginFragmentActivity activity;

	LoginCallback(LoginFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(RequestResult result) {
		DialogUtils.dismissDialog(this.activity.context, this.activity.progressDialog);
		// When the result is not authenticated nothing more happens, so the login screen stays
		// open with no message.
		if (((LoginController) result).isAuthenticated()) {
			// generated "player_" names have to be replaced by a real login name
			if (SessionManager.getInstance().getUser() != null
					&& SessionManager.getInstance().getUser().getUsername().startsWith("player_")) {
				Logger.info(this.activity.context.getPackageName(), "Login name needed!");
				this.activity.requestLoginName();
			} else {
				// The result is set before finish so that a caller using startActivityForResult
				// receives RESULT_OK.
				this.activity.setResult(Activity.RESULT_OK);
				this.activity.finish();
			}

		}
	}

	@Override
	public void onError(RequestResult result, Exception ex) {
		DialogUtils.dismissDialog(this.activity.context, this.activity.progressDialog);
		ToastUtils.showToast(this.activity.context, 2131231072);
	}
}
