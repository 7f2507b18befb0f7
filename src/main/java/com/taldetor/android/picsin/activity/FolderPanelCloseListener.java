/*
 * Dialog button listener with an empty onClick; it keeps a folder panel reference but never uses
 * it.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

class FolderPanelCloseListener implements DialogInterface. OnClickListener {

	final FolderPanel folderPanel;
	FolderPanelCloseListener(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
