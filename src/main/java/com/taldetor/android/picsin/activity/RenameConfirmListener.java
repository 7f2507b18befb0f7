/*
 * Confirms the folder rename dialog. The trimmed text from the panel's dialogView becomes a
 * sibling path of the folder and is stored in the panel's pendingPath. An empty entry shows a
 * toast and reopens the dialog. An unchanged name does nothing, and an existing target shows an
 * error dialog. Otherwise the adapter renames the folder.
 */
package com.taldetor.android.picsin.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import com.taldetor.android.R;

import java.io.File;

class RenameConfirmListener implements DialogInterface.OnClickListener {
	
	final FolderPanel panel;
	private final File file;
	private final int index;
	private final String name;

	RenameConfirmListener(FolderPanel panel, File file, int index, String name) {
		this.panel = panel;
		this.file = file;
		this.index = index;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		String newPath = ((TextView) panel.dialogView.findViewById(R.id.filename)).getText().toString().trim();
		if (!"".equals(newPath)) {
			// For folder /p/old and the entry "new" this gives /p/new; pendingPath is set even
			// when no rename follows.
			panel.pendingPath = file.getParent() + "/" + newPath;

			File f = new File(panel.pendingPath);
			if (!f.getName().equals(name)) {
				if (f.exists()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(panel);
					builder.setCancelable(true);
					builder.setMessage("Folder with this name already exists");
					builder.setPositiveButton("Ok",	new DialogNoOpListener(this));
					builder.create().show();
				} else {
					panel.folderAdapter.renameFolder(file, new File(panel.pendingPath));
				}
			}  

		} else {
			Toast.makeText(panel, "Please enter name ", Toast.LENGTH_SHORT).show();
			panel.showRenameDialog(file, index);
		}			
	}
}
