/*
 * Renames the previewed file to the name typed in the rename view. An empty name shows a toast and
 * reopens the rename dialog. Otherwise the new path is built in the same folder, with the
 * extension appended if missing. The file is renamed only when the name changed and no file with
 * that name exists.
 */
package com.taldetor.android.picsin.activity;

import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import com.taldetor.android.picsin.R;

import garteto.util.DialogUtils;

class RenameImageClickListener implements DialogInterface.OnClickListener {

	final ImagePreviewActivity imagePreviewActivity;

	private final String extension;
	private final File file;
	private final String originalName;

	RenameImageClickListener(ImagePreviewActivity imagePreviewActivity,File file,String extension,String originalName) {
		this.imagePreviewActivity = imagePreviewActivity;
		this.file = file;
		this.extension = extension;
		this.originalName = originalName;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		String newName = ((TextView)imagePreviewActivity.renameView.findViewById(R.id.add_text)).getText().toString().trim();
		if("".equals(newName)) {
			Toast t = Toast.makeText(imagePreviewActivity, "Please enter name ", Toast.LENGTH_SHORT);
			t.show();
			imagePreviewActivity.showRenameDialog();
		} else {
			imagePreviewActivity.lastPath = file.getParent()+"/"+newName;

			// Example: with extension .jpg, photo gives parent/photo.jpg and photo.jpg stays as it
			// is. endsWith is case-sensitive, so photo.JPG becomes photo.JPG.jpg.
			if(!imagePreviewActivity.lastPath.endsWith(extension))
				imagePreviewActivity.lastPath+=extension;

			File newFile = new File(imagePreviewActivity.lastPath);
			// An unchanged name does nothing. A name that is already taken shows a message dialog
			// and nothing is overwritten.
			if(!newFile.getName().equals(originalName)) {
				if(newFile.exists()) {

					DialogUtils.showMessageDialog(R.drawable.picsin_dialog, imagePreviewActivity.getString(R.string.alert_file_name_exists), "", imagePreviewActivity.getString(R.string.gen_ok),imagePreviewActivity,
							1000);
				} else {
					if(!file.renameTo(new File(imagePreviewActivity.lastPath))) {
						Toast.makeText(imagePreviewActivity, "Unable to rename file", Toast.LENGTH_SHORT).show();
						return;
					}
					// The adapter's path is updated to the new name after a successful rename.
					imagePreviewActivity.adapter.setCurrentPath(imagePreviewActivity.lastPath);
					imagePreviewActivity.pager.invalidate();
				}
			}
		}
	}
}
