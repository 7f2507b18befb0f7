/*
 * Click listener for a confirm button. It hides the file and position stored in the panel's
 * selectedFile and selectedPosition fields, for example by FolderHideOptionListener, then
 * dismisses the dialog.
 */
package com.taldetor.android.picsin.activity;

import android.app.Dialog;
import android.view.View;

class FolderPanelConfirmClickListener implements View.OnClickListener {

	final FolderPanel folderPanel;
	private final Dialog dialog;

	FolderPanelConfirmClickListener(FolderPanel folderPanel, Dialog dialog) {
		this.folderPanel = folderPanel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		folderPanel.hideFile(folderPanel.selectedFile, folderPanel.selectedPosition);
		dialog.dismiss();
	}
}
