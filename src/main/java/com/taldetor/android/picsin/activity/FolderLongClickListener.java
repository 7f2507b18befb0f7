/*
 * Long-press handler for the folder list that opens the panel's file menu for the pressed row, but
 * only when the adapter has a folder file at that position.
 */
package com.taldetor.android.picsin.activity;

import android.view.View;
import android.widget.AdapterView;

class FolderLongClickListener implements AdapterView.OnItemLongClickListener {

	final FolderPanel panel;
	
	FolderLongClickListener(FolderPanel panel) {
		this.panel = panel;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int pos, long id) {
		if (panel.folderAdapter.getFolderFile(pos) != null) {
			panel.showFileMenu(arg1, panel.folderAdapter.getFolderFile(pos), pos);
		}

		// Returning false leaves the long press unconsumed by this listener.
		return false;
	}
}
