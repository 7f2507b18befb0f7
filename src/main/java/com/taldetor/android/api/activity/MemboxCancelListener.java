package com.taldetor.android.api.activity;

import android.content.DialogInterface;

/**
 * Only cancels the dialog. The activity reference is never used.
 */
class MemboxCancelListener implements DialogInterface.OnClickListener {

	final MemboxManageActivity activity;

	MemboxCancelListener(final MemboxManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
