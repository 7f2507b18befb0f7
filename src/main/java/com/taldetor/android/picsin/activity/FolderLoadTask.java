/*
 * Background task that only calls the panel's bindRemoteService off the UI thread; it reports no
 * progress and returns null.
 */
package com.taldetor.android.picsin.activity;

import android.os.AsyncTask;

class FolderLoadTask extends AsyncTask<Object, Integer, Object> { 
	
	final FolderPanel panel;
	
	FolderLoadTask(FolderPanel panel) { 
		super();
		this.panel = panel;
	} 
	
	@Override 
	protected Object doInBackground(Object... params) { 
		panel.bindRemoteService();
		
		return null; 
	} 
}
