package com.taldetor.android;

/**
 * Outcome of an action: onSuccess with its result, or onFailure with the error.
 */
public interface ActionCallback {
	void onSuccess(Object result);

	void onFailure(Object error);
}
