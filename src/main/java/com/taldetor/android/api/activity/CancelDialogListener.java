/*
 * Dialog button listener whose click cancels the dialog that raised it, whichever button was
 * pressed.
 */
package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final MemboxManageActivity activity;

	CancelDialogListener(MemboxManageActivity activity) {
		super();
		this.activity = activity;
	}

	public void onClick(final DialogInterface dialog, final int which) {
		dialog.cancel();
	}
}
