package com.taldetor.android.dropbox;

import java.util.HashMap;

import garteto.dropbox.DropboxEntry;

/**
 * Lists a folder and hands onSuccess a map with "contents", "path" and "parentPath".
 * DropboxUploadCallback reads "path" from such a map.
 */
class DropboxListThread extends Thread {
/** the root relative to which the path is specified */
private final String root;

/** the path of the file */
private final String path;

/** the limit value */
private final int limit;

/** the hash value of the file */
private final String hash;

/** a flag which identifies the deleted files must be taken into account */
private final boolean includeDeleted;

/** the container of listener for the entry request */
private final DropboxRequestListener listener;

final DropboxAsyncRunner runner;

DropboxListThread(DropboxAsyncRunner runner,
				  String root, 
				  String path,
				  int limit, 
				  String hash, 
				  boolean includeDeleted,
				  DropboxRequestListener listener) {
	super();
	this.runner = runner;
	this.root = root;
	this.path = path;
	this.limit = limit;
	this.hash = hash;
	this.includeDeleted = includeDeleted;
	this.listener = listener;
}

public void run() {
	try {
		if (runner.api.isAuthenticated()) {    
			DropboxEntry response = runner.api.getMetadata(this.root, 
							 				   					 this.path, 
							 				   					 this.limit, 
							 				   					 this.hash, 
							 				   					 this.includeDeleted);
			if (!response.isError()) {
				// A new map is built for each request, so the listener may keep it.
				HashMap map = new HashMap();
				
				//	contents
				//////////////////////////////////////////////////
				map.put("contents", response.contents);
				
				//	entry path
				//////////////////////////////////////////////////
				map.put("path", response.path);
				
				//	parent path
				//////////////////////////////////////////////////
				map.put("parentPath", response.getParentPath());
				
				//	feedback to the listener
				//////////////////////////////////////////////////
				this.listener.onSuccess(map);
			}
			else {
				this.listener.onFailure(new Exception(response.errorMessage));
			}
		} 
		else {
			this.listener.onFailure(new Exception("User is not Authenticated."));
		}
	}
	catch (Exception e) {
		// Exceptions thrown by onSuccess land here too, so one request can reach both onSuccess
		// and onFailure.
		this.listener.onFailure(e);
	}
}

}
