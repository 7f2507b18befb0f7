/*
 * Dialog button listener that has the folder panel's adapter delete the file given at
 * construction. The button index is ignored, so any button wired to it deletes.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;

import java.io.File;

class FolderFileDeleteClickListener implements DialogInterface.OnClickListener {

	final FolderPanel folderPanel;
	private final File file;
	FolderFileDeleteClickListener(FolderPanel folderPanel,File file) {
		this.folderPanel = folderPanel;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		folderPanel.folderAdapter.deleteFile(file);
	}

}
