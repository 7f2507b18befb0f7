/*
 * An ActionCallback whose success and failure handlers both do nothing; it keeps the
 * ConfigItemCallback it was built with.
 */
package com.taldetor.android;

class CallbackAdapter implements ActionCallback {

	final ConfigItemCallback parent;

	CallbackAdapter(ConfigItemCallback configItemCallback) {
		this.parent = configItemCallback;
	}

	@Override
	public void onFailure(Object result) {
	}

	@Override
	public void onSuccess(Object result) {
	}

}
