/*
 * Item action that, when bindView runs, asks the folder panel to show its delete dialog for the
 * file and position given at construction, then dismisses the popup it was given.
 */
package com.taldetor.android.picsin.activity;

import android.view.View;

import java.io.File;

import garteto.util.ItemActionListener;

class FolderFileActionTwo implements ItemActionListener{

	private final File file;
	final FolderPanel folderPanel;
	private final net.londatiga.android.e popup;
	private final int position;

	FolderFileActionTwo(FolderPanel folderPanel, File file, int position, net.londatiga.android.e popup) {
		this.folderPanel = folderPanel;
		this.file = file;
		this.position = position;
		this.popup = popup;
	}


	@Override
	public void bindView(View view, Object clickObject) {
		folderPanel.showDeleteDialog(file,position);
		popup.dismiss();
	}

}
