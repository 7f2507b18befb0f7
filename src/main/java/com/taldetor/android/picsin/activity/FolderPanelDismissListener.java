/*
 * Dialog button listener whose onClick does nothing; its folder panel field is stored but never
 * read.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

class FolderPanelDismissListener implements DialogInterface.OnClickListener {

	final FolderPanel folderPanel;
	FolderPanelDismissListener(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
