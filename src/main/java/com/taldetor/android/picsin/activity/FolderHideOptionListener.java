/*
 * Item action that starts the hide flow for one file. It stores the file, its position and the
 * dialog texts in shared fields of the folder panel, shows the panel's info dialog, then dismisses
 * the popup.
 */
package com.taldetor.android.picsin.activity;

import android.view.View;

import java.io.File;

import com.taldetor.android.picsin.R;

import garteto.util.ItemActionListener;

class FolderHideOptionListener implements ItemActionListener {

	private final File file;
	final FolderPanel folderPanel;
	private final net.londatiga.android.e popup;
	private final int position;

	FolderHideOptionListener(FolderPanel folderPanel, File file, int position, net.londatiga.android.e popup) {
		this.folderPanel = folderPanel;
		this.file = file;
		this.position = position;
		this.popup = popup;
	}


	@Override
	public void bindView(View view, Object clickObject) {
		folderPanel.dialogTitle = folderPanel.getString(R.string.gen_hide);
		folderPanel.dialogText = "Hide";
		// FolderPanelConfirmClickListener reads these two fields later and hides selectedFile at
		// selectedPosition when the user confirms.
		folderPanel.selectedFile = file;
		folderPanel.selectedPosition = position;
		folderPanel.showInfoDialog(folderPanel.dialogTitle, folderPanel.dialogText, true);
		popup.dismiss();
	}

}
