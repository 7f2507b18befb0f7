/*
 * Background thread that produces a file for the image shown in the preview and hands its absolute
 * path to Navigator.startSaveExport. A local image uses the adapter's path directly. Otherwise the
 * thread writes the current bitmap into the temp folder on external storage, then downloads the
 * image into that folder under a timestamped PNG name and uses that file. It then dismisses the
 * progress dialog if one is showing.
 */
package com.taldetor.android.picsin.activity;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;

import com.taldetor.android.picsin.R;

import garteto.navigation.Navigator;
import garteto.util.BitmapLoader;
import garteto.util.ToastUtils;

class ImageExportThread extends Thread {
	final ImagePreviewActivity imagePreviewActivity;
	ImageExportThread(ImagePreviewActivity imagePreviewActivity) {
		this.imagePreviewActivity = imagePreviewActivity;
	}

	@Override
	public void run() {
		File f;
		// The millisecond timestamp makes the name differ on each run, e.g. prefix_123456.png,
		// where the prefix comes from a string resource.
		String fileName = imagePreviewActivity.getString(R.string.gen_fx)+"_"+System.currentTimeMillis()+".png";
		try {
			if(imagePreviewActivity.isLocal) {
				f = new File(imagePreviewActivity.adapter.getPath(imagePreviewActivity.adapter.getCurrentPosition()));
			} else {
				try {
					File tempDir = new File(Environment.getExternalStorageDirectory()+"/"+imagePreviewActivity.getResources().getString(R.string.gen_temp_folder));
					tempDir.mkdir();
					tempDir.mkdirs();
					BitmapLoader.saveBitmap(Environment.getExternalStorageDirectory()+"/"+imagePreviewActivity.getResources().getString(R.string.gen_temp_folder), "tmp", imagePreviewActivity.adapter.getCurrentBitmap(), imagePreviewActivity, Bitmap.CompressFormat.PNG, false);
				} catch(Exception e) {
					e.printStackTrace();
				}
				try {
					imagePreviewActivity.downloadFile(imagePreviewActivity.adapter.getPath(imagePreviewActivity.adapter.getCurrentPosition()), Environment.getExternalStorageDirectory()+"/"+imagePreviewActivity.getResources().getString(R.string.gen_temp_folder),fileName);
				} catch(Exception e) {
					// A failed download only shows a toast. f is still set to the expected path
					// below.
					ToastUtils.showToast(imagePreviewActivity,R.string.no_internet_connection);
				}
				f = new File(Environment.getExternalStorageDirectory()+"/"+imagePreviewActivity.getResources().getString(R.string.gen_temp_folder)+"/"+fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			f = null;
		}
		// Errors from dismissing are swallowed so the export call below still runs.
		if(imagePreviewActivity.progressDialog!=null&&imagePreviewActivity.progressDialog.isShowing()) {
			try {
				imagePreviewActivity.progressDialog.dismiss();
			} catch (Exception e) {

			}
		}
		// Nothing is opened when the export block failed.
		if (f != null) {
			Navigator.startSaveExport(imagePreviewActivity, f.getAbsolutePath(), "Drawing",15);
		}
	}
}
