/*
 * Dialog button listener whose onClick does nothing; it only holds a RenameConfirmListener
 * reference, which it never reads.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

class DialogNoOpListener implements DialogInterface.OnClickListener {

	final RenameConfirmListener host;
	DialogNoOpListener(RenameConfirmListener host) {
		this.host = host;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
