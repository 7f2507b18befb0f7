/*
 * Links the folder panel to a remote service. On connection it wraps the binder, stores it in the
 * panel's remoteService field, logs it, pings the service and then synchronises with it. On
 * disconnection it clears that field to null.
 */
package com.taldetor.android.picsin.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.taldetor.android.Logger;
import com.taldetor.android.photo.RemoteServiceBinder;

class FolderPanelServiceConnection implements ServiceConnection {

	final FolderPanel folderPanel;
	FolderPanelServiceConnection(FolderPanel folderPanel) {
		this.folderPanel = folderPanel;
	}

	@Override
	public void onServiceConnected(ComponentName className, IBinder service) {
		folderPanel.remoteService = RemoteServiceBinder.asInterface(service);
		Logger.debugWithTag(folderPanel.logTag, "Remote service connection created: ", folderPanel.remoteService);
		folderPanel.pingRemoteService();
		folderPanel.synchWithRemoteService();
	}

	@Override
	public void onServiceDisconnected(ComponentName className) {
		folderPanel.remoteService=null;
	}

}
