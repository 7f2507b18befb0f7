/*
 * A response listener for an ImagePickerController. On success it makes the SessionManager's
 * current user reload its data; on error it only logs "fail".
 */
package com.taldetor.android;

import garteto.request.RequestResult;
import garteto.request.ResponseListener;
import garteto.request.SessionManager;

class FetchCallback implements ResponseListener {

	final ImagePickerController host;

	FetchCallback(ImagePickerController jigActivity) {
		this.host = jigActivity;
	}

	@Override
	public void onError(RequestResult result, Exception exception) {
		Logger.debug("fail");
	}

	@Override
	public void onSuccess(final RequestResult result) {
		// force the currently logged in user to reload data
		SessionManager.getInstance().getUser().reload();
	}
	
}
