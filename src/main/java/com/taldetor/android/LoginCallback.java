/*
 * Handles a login response for an ImagePickerController. Both outcomes first dismiss the host's
 * progress dialog. A success that reports authentication shows the viewer fragment, an
 * unauthenticated success does nothing more, and an error shows a login-failed toast.
 */
package com.taldetor.android;

import garteto.navigation.Navigator;
import garteto.util.DialogUtils;
import garteto.util.ToastUtils;
import garteto.request.LoginController;
import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;

class LoginCallback implements ResponseListener {

	final ImagePickerController host;

	LoginCallback(ImagePickerController jigActivity) {
		this.host = jigActivity;
	}

	@Override
	public void onSuccess(RequestResult result) {
		// This assumes the result is a LoginController; any other RequestResult throws
		// ClassCastException here.
		LoginController LRController = (LoginController) result;
		DialogUtils.dismissDialog(host.activity, host.progressDialog);
		if (LRController.isAuthenticated()) {

			// check if the login name needs editing
			if (SessionManager.getInstance().getUser() != null
					&& SessionManager.getInstance().getUser().getName().startsWith("player_")) {
				// Both branches show the viewer fragment; a name starting with player_ only adds
				// this log line.
				Logger.debug(host.activity.getPackageName(),
						"Login name needs editing!");
				Navigator.showViewerFragment(host.activity);

			} else {
				Navigator.showViewerFragment(host.activity);
			}

		}

	}

	@Override
	public void onError(RequestResult result, Exception exception) {
		DialogUtils.dismissDialog(host.activity, host.progressDialog);
		ToastUtils.showToast(host.activity, R.string.login_failed);
	}


}
