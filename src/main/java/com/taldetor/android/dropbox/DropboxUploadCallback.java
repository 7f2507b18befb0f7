package com.taldetor.android.dropbox;

import java.util.HashMap;

public class DropboxUploadCallback extends BaseDropboxCallback {
	
	final DropboxUploadRemote remote;
	
	public DropboxUploadCallback(DropboxUploadRemote remote) {
		super();
		this.remote = remote;
	}

	/**
	 * Expects a String under "path", as in the map DropboxListThread builds. It becomes the remote
	 * target under the "dropbox" root.
	 */
	@Override
	public void onSuccess(HashMap result) {
		//	get the file path (entry)
		//////////////////////////////////////////////////
		String entry = (String)result.get("path");
		
		//	start to upload
		//////////////////////////////////////////////////
		remote.asyncRunner.uploadFile("dropbox", entry, remote.uploadedImgPath, new DropboxDoneCallback(remote));
	}
	
	/**
	 * A failed listing ends the job like a failed upload, through the final callback.
	 */
	@Override
	public void onFailure(Exception e) {
		new DropboxDoneCallback(remote).onFailure(e);
	}

}
