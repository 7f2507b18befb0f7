package com.taldetor.android.dropbox;

import garteto.dropbox.DropboxMetadataResult;

/**
 * Downloads a file and passes its stream to onStreamReceived. Every other outcome, including not
 * being authenticated, ends in onFailure.
 */
class DropboxMetadataThread extends Thread {
/** the root relative to which the path is specified */
private final String root;

/** the path of the file */
private final String path;

/** the hash value of the file */
private final String rev;

/** the container of listener for the entry request */
private final DropboxRequestListener listener;

final DropboxAsyncRunner runner;

DropboxMetadataThread(DropboxAsyncRunner runner, 
					  String root, 
					  String path,
					  String rev, 
					  DropboxRequestListener listener) {
	super();
	this.runner = runner;
	this.root = root;
	this.path = path;
	
	this.rev = rev;
	this.listener = listener;
}

public void run() {
	try {
		if (this.runner.api.isAuthenticated()) {    
			DropboxMetadataResult result = this.runner.api.getFile(this.root, 
															 			this.path, 
															 			this.rev);
			if (!result.isError()) {
				this.listener.onStreamReceived(result.stream);
			}
			else {
				this.listener.onFailure(new Exception(result.errorMessage));
			}
		}
		else {
			this.listener.onFailure(new Exception("User is not Authenticated."));
		}
	}
	catch (Exception e) {
		// Exceptions thrown by onStreamReceived also land here and trigger onFailure.
		this.listener.onFailure(e);
	}
}

}
