package com.taldetor.android.api.activity;

import android.content.DialogInterface;

/**
 * Cancels a dialog: the delete dialog of MemboxManageActivity, or the remove-item dialog of
 * MemboxItemsActivity, which also forgets the selected position.
 */
class MemboxCancelListener implements DialogInterface.OnClickListener {

	final MemboxManageActivity activity;
	final MemboxItemsActivity itemsActivity;

	MemboxCancelListener(final MemboxManageActivity activity) {
		this.activity = activity;
		this.itemsActivity = null;
	}

	MemboxCancelListener(MemboxItemsActivity activity) {
		this.activity = null;
		this.itemsActivity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
		if (itemsActivity != null)
			// Clears selectedPosition to -1 along with cancelling the dialog.
			this.itemsActivity.selectedPosition = -1;
	}
}
