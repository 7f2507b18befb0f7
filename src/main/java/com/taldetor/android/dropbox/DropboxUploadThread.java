package com.taldetor.android.dropbox;

import com.taldetor.android.Logger;

import java.io.File;

/**
 * Uploads a local file. An exception thrown by onComplete itself also leads to onFailure.
 */
class DropboxUploadThread extends Thread {
/** the path of the local file */
private final String filePath;

/** the root relative to which the remote path is specified */
private final String remoteDir;

/** the remote path to upload to */
private final String fileName;

/** the container of listener for the upload request */
private final DropboxRequestListener listener;

final DropboxAsyncRunner runner;

DropboxUploadThread(DropboxAsyncRunner runner, 
			        String filePath, 
			        String remoteDir,
			        String fileName,
			        DropboxRequestListener listener) {
	super();
	this.runner = runner;
	this.filePath = filePath;
	
	this.remoteDir = remoteDir;
	this.fileName = fileName;
	
	this.listener = listener;
}

public void run() {
	try {
		File file = new File(filePath);

		if (this.runner.api.isAuthenticated()) {
			// putFile returns 1 on success, and any other value is reported as a failure. A
			// missing local file surfaces from putFile, not from new File.
			int success = this.runner.api.putFile(remoteDir, fileName, file);
			
			Logger.debug("DropBoxAsyncRunner", "requestDropBoxUpload : success : " + success);
            
			//	give a feedback to the caller
			//////////////////////////////////////////////////
			if (success != 1) {
				this.listener.onFailure(new Exception("Error occured while uploading file..."));
			}
			else { 
				this.listener.onComplete();
			}
		}
		else {
			this.listener.onFailure(new Exception("User is not Authenticated."));
		}
	}
	catch (Exception e) {
		this.listener.onFailure(e);
	}
}

}
