/*
 * Closes AddToMemboxActivity whenever the dialog this listener is attached to gets cancelled,
 * whatever the cause.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class AddToMemboxCancelListener implements DialogInterface.OnCancelListener {
	final AddToMemboxActivity activity;

	AddToMemboxCancelListener(AddToMemboxActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
