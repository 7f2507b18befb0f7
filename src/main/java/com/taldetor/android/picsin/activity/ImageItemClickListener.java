/*
 * Handles taps in the image grid in three ways, checked in order. In selection mode (flag set) it
 * toggles the tapped item's selection. In mode 2 it returns the tapped path to the caller as the
 * "path" extra and finishes. Otherwise it opens ImagePreviewActivity at the tapped position with
 * request code 1.
 */
package com.taldetor.android.picsin.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

class ImageItemClickListener implements AdapterView.OnItemClickListener {
	
	final ImagePanel panel;

	ImageItemClickListener(ImagePanel panel) {
		this.panel = panel;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {  
		if(panel.flag){
			panel.imageAdapter.setSelected(position, !panel.imageAdapter.isSelected(position));
		} else {
			if(panel.mode == 2){
				Intent data = new Intent();
				String path = panel.imageAdapter.getEntryPaths()[position];
				data.putExtra("path", path);
				panel.setResult(Activity.RESULT_OK, data);
				panel.finish();
			} else {
				panel.returningFromOther=true;
				final File parent = new File(panel.inputDir);
				
				// ignore clicks that come too quickly after the previous one
				final long now = System.currentTimeMillis(); 
				// A tap within 300 ms of the last accepted one is dropped. For example, with the
				// last tap at 1000, a tap at 1250 is ignored and one at 1300 opens.
				if(now-panel.timestamp < 300){
					return;
				}
				panel.timestamp= now;
				final Intent intent = new Intent(panel, ImagePreviewActivity.class);
				intent.putExtra("selected", position);
				intent.putExtra("parent", parent.getAbsolutePath());
				intent.putExtra("folder", panel.inputDir);
				intent.putExtra("outputDir", panel.outputDir);
				intent.putExtra("isLocal", true);
				
				// ImagePreviewActivity takes its item list from the "items" extra, and only mode 1
				// sends it here.
				if(panel.mode == 1){
					intent.putExtra("items", panel.imageAdapter.getEntryPaths());
				}
				
				panel.startActivityForResult(intent, 1);
			}
		}
	}
}
