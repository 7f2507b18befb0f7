/*
 * Finishes a Dropbox upload job through its shared remote. Success first marks the remote as
 * succeeded. Both outcomes then run one final callback chosen by reflection.
 */
package com.taldetor.android.dropbox;

import android.content.Context;

import java.lang.reflect.Method;

public class DropboxDoneCallback extends BaseDropboxCallback {
/** the container of context */
final DropboxUploadRemote remote;

public DropboxDoneCallback(DropboxUploadRemote remote) {
	super();
	this.remote = remote;
}

@Override
public void onComplete() {
	// Set before invokeCallback, so success is already true when the final method runs; failure
	// leaves it unchanged.
	this.remote.success = true;
	invokeCallback();
}

@Override
public void onFailure(Exception e) {
	invokeCallback();
	e.printStackTrace();
}

public void invokeCallback() {
	try {
		//	remove the social network from queue
		//////////////////////////////////////////////////
		remote.socialMap.remove("dropbox");
		
		//	invoke the final callback
		//////////////////////////////////////////////////
		Class className = Class.forName(remote.className);
		// Needs a no-argument constructor and a one-Context method; any exception here is only
		// printed.
		Object classInstance = className.getDeclaredConstructor().newInstance();
		Method callbackMethod = className.getDeclaredMethod(remote.methodName, Context.class);
		
		//	invoke the callback
		//////////////////////////////////////////////////
		callbackMethod.invoke(classInstance, remote.context);
	}
	catch (Exception e) {
		e.printStackTrace();
	}
}

}
