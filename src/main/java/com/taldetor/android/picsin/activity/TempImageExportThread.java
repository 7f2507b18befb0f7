/*
 * Background thread that shares the preview's current image through its host's activity. A local
 * image is shared by its adapter path. Otherwise the current bitmap is first saved into the temp
 * folder on external storage under the name tmp. The thread then shares that folder path joined
 * with tmp.
 */
package com.taldetor.android.picsin.activity;

import android.graphics.Bitmap;
import android.os.Environment;

import com.taldetor.android.picsin.R;

import garteto.util.BitmapLoader;

class TempImageExportThread extends Thread {

	final ShareClickListener host;
	TempImageExportThread(ShareClickListener host) {
		this.host = host;
	}

	@Override
	public void run() {
		if(host.activity.isLocal) {
			host.activity.shareImage(host.activity.adapter.getPath(host.activity.adapter.getCurrentPosition()));
		} else {
			BitmapLoader.saveBitmap(Environment.getExternalStorageDirectory()+"/"+host.activity.getResources().getString(R.string.gen_temp_folder), "tmp", host.activity.adapter.getCurrentBitmap(), host.activity, Bitmap.CompressFormat.PNG, false);
			host.activity.shareImage(Environment.getExternalStorageDirectory()+"/"+host.activity.getResources().getString(R.string.gen_temp_folder)+"/"+"tmp");
		}
	}
}
