package com.taldetor.android.api.activity;

import android.content.DialogInterface;

class MemboxCancelListener implements DialogInterface.OnClickListener {
	final MemboxItemsActivity activity;

	MemboxCancelListener(MemboxItemsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		// Clears selectedPosition to -1 along with cancelling the dialog.
		this.activity.selectedPosition = -1;
	}

}
