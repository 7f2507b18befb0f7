/*
 * Adapts session events to an ActionCallback. Success maps to onSuccess, and both failure and an
 * invalid session map to onFailure, each passing null.
 */
package com.taldetor.android.facebook.activity;

import com.taldetor.android.ActionCallback;
import com.taldetor.android.facebook.FacebookSessionListener;

class UserInfoListenerAdapter implements FacebookSessionListener {

	final FacebookGetUserInfo info;
	private final ActionCallback listener;

	UserInfoListenerAdapter(FacebookGetUserInfo info, ActionCallback listener) {
		this.info = info;
		this.listener = listener;
	}

	@Override
	public void onSuccess() {
		listener.onSuccess(null);
	}

	@Override
	public void onFailure() {
		listener.onFailure(null);
	}

	@Override
	public void onSessionInvalid() {
		listener.onFailure(null);
	}

}
