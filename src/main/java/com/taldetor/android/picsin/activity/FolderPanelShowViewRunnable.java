/*
 * Runnable that, when run, makes the folder panel's view with id text visible. It touches a view,
 * so it must run on the UI thread.
 */
package com.taldetor.android.picsin.activity;

import android.view.View;

import com.taldetor.android.picsin.R;

class FolderPanelShowViewRunnable implements Runnable {

	final FolderPanel folderPanel;
	FolderPanelShowViewRunnable(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void run() {
		folderPanel.findViewById(R.id.text).setVisibility(View.VISIBLE);
	}

}
