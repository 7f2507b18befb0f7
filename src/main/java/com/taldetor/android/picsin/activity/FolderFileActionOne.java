/*
 * Item action that, when bindView runs, asks the folder panel to show its rename dialog for the
 * file and position given at construction, then dismisses the popup it was given.
 */
package com.taldetor.android.picsin.activity;

import android.view.View;

import java.io.File;

import garteto.util.ItemActionListener;

class FolderFileActionOne implements ItemActionListener{

	private final File file;
	final FolderPanel folderPanel;
	private final net.londatiga.android.e popup;
	private final int position;

	FolderFileActionOne(FolderPanel folderPanel, File file, int position, net.londatiga.android.e popup) {
		this.folderPanel = folderPanel;
		this.file = file;
		this.position = position;
		this.popup = popup;
	}


	@Override
	public void bindView(View view, Object clickObject) {
		folderPanel.showRenameDialog(file,position);
		popup.dismiss();
	}

}
