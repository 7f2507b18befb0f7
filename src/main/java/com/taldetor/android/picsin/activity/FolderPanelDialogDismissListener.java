/*
 * View click listener that only dismisses the dialog it was built with; the stored folder panel
 * reference is never read.
 */
package com.taldetor.android.picsin.activity;

import android.app.Dialog;
import android.view.View;

class FolderPanelDialogDismissListener implements View.OnClickListener {

	final FolderPanel folderPanel;
	private final Dialog dialog;


	FolderPanelDialogDismissListener(FolderPanel folderPanel, Dialog dialog) {
		this.folderPanel = folderPanel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
