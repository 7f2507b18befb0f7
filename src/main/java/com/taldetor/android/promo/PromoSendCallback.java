/*
 * JsonCallback bound to a PromoSendActivity. Its onResult and onError bodies are empty, so the
 * reply JSON and any exception passed in go unread.
 */
package com.taldetor.android.promo;

import org.json.JSONObject;

import garteto.callback.JsonCallback;

class PromoSendCallback implements JsonCallback {
	final PromoSendActivity activity;

	PromoSendCallback(PromoSendActivity promosendactivity) {
		super();
		activity = promosendactivity;
	}

	@Override
	public void onError(JSONObject jsonobject, Exception exception) {
	}

	@Override
	public void onResult(JSONObject jsonobject) {
	}
}
