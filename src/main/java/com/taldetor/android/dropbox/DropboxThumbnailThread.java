package com.taldetor.android.dropbox;

import android.widget.ImageView;

import com.taldetor.android.Logger;

import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

import garteto.dropbox.DropboxFileSystem;
import garteto.dropbox.DropboxRequestSigner;

/**
 * Fetches one thumbnail and passes the response stream to the listener together with the target
 * view. If the API is not authenticated, it returns without any callback.
 */
class DropboxThumbnailThread extends Thread {
/** the size of thumbnail */
private final String size;
	
/** the format of thumbnail */
private final String format;

/** the root relative to which the path is specified */
private final String root;

/** the path of the file */
private final String path;

/** the object used to sign the http request */
private final DropboxRequestSigner signer;

/** the container of listener for the entry request */
private final DropboxRequestListener listener;

/** the container of the image view */
private final ImageView view;

/** the container of parent */
final DropboxAsyncRunner runner;

DropboxThumbnailThread(DropboxAsyncRunner runner,
					   String size,
					   String format,
					   String root,
					   String path,
					   DropboxRequestSigner signer,
					   DropboxRequestListener listener,
					   ImageView view) {
	super();
	this.runner = runner;
	this.size = size;
	this.format = format;
	this.root = root;
	this.path = path;
	this.signer = signer;
	this.listener = listener;
	this.view = view;
}

public void run() {
	try {
		//	verify the user
		//////////////////////////////////////////////////
        if (this.runner.api.isAuthenticated()) {
        	//	create the parameters
        	//////////////////////////////////////////////////
            Object[] params = {
            		"size", size, 
            		"format", format
            };
            
            //	create the url path
            //////////////////////////////////////////////////
            String urlPath = "/thumbnails/" + root + path;
            
            // For example, root "dropbox" with path "/a/b.jpg" gives
            // "/thumbnails/dropbox/a/b.jpg", so path must start with "/".
            Logger.debug("url_path = " + urlPath);
            
            //	create the url
            //////////////////////////////////////////////////
            String url = DropboxFileSystem.buildUrl(DropboxFileSystem.getProtocol(), 
            								 "api-content.dropbox.com", 
            								 443, 
            								 DropboxFileSystem.buildPath(urlPath, 0, params));
            
            //	create the request
            //////////////////////////////////////////////////
            HttpGet httpGet = new HttpGet(url);
            // Signed only after the URL, including its size and format query, is complete.
            signer.sign(httpGet);

            //	executes the request
            //////////////////////////////////////////////////
            HttpResponse response = DropboxFileSystem.getHttpClient().execute(httpGet);
            
            HttpEntity entity = response.getEntity();
            // With no entity nothing is called, and the view keeps what it shows. The stream is
            // handed over unclosed, so the listener owns it.
            if (null != entity) {
            	InputStream stream = entity.getContent();
            	
            	//	callback
            	//////////////////////////////////////////////////
            	listener.onImageReceived(stream, view);
            }
        }
	}
	catch(Exception e) {
		e.printStackTrace();
		// Any failure, whether signing, HTTP or the listener itself, goes to onImageError with the
		// view.
		listener.onImageError(this.view);
	}
}

}
