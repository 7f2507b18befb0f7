package com.taldetor.android.dropbox;

import android.widget.ImageView;

import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxFileSystem;
import garteto.dropbox.DropboxRequestSigner;

/**
 * <p>
 * Used to run requests to the Dropbox REST endpoints asynchronously.
 */
public class DropboxAsyncRunner implements DropboxEntrySource {
    /**
     * Every request thread checks api.isAuthenticated before calling it.
     */
    DropboxApi api;
    
    public DropboxAsyncRunner(DropboxApi api) {
        this.api = api;
    }

	/**
	 * Each call starts a new thread, and listener callbacks run on that thread, not the UI thread.
	 * The thread takes size and format before root and path.
	 */
	public void loadThumbnail(String root,
			  				  String path, 
			  				  String size,
			  				  String format,
			  				  DropboxRequestSigner authSigner, 
			  				  DropboxFileSystem fileSystem, 
			  				  ImageView imageView, 
			  				  DropboxRequestListener listener) {
		new DropboxThumbnailThread(this,
								   size, 
								   format, 
								   root, 
								   path, 
								   authSigner, 
								   listener, 
								   imageView).start();
	}
    
    /**
     * Requests the entries found at a given path.
     * 
     * @param root
     *            the root relative to which the path is specified
     */
    public void listFolder(String root, 
    					   String path,
					       int limit,
					       String hash,
					       boolean includeDeleted, 
					       DropboxRequestListener listener) {
		// Results arrive through onSuccess as a map with "contents", "path" and "parentPath".
		new DropboxListThread(this,
							  root, 
							  path, 
							  limit, 
							  hash, 
							  includeDeleted, 
							  listener).start();
	}

    /**
     * Upload a file to Dropbox.
     * 
     * @param root
     *            the root relative to which the path is specified
     * @param path
     *            the remote path
     * @param filePath
     *            the local file to upload
     */
    public void uploadFile(String root, 
    					   String path, 
    					   String filePath,
    					   DropboxRequestListener listener) {
    	// The thread stores root as remoteDir and path as fileName, then reports onComplete or
    	// onFailure.
    	new DropboxUploadThread(this, 
    							filePath, 
    							root, 
    							path, 
    							listener).start();
    }

    /**
     * Requests the file found at a given path.
     * 
     * @param root
     *            the root relative to which the path is specified
     */
    public void getMetadata(String root, 
    						String path,
    						String hash, 
    						DropboxRequestListener listener) {
		// hash is passed on as rev to getFile, and the file arrives through onStreamReceived.
		new DropboxMetadataThread(this, root, path, hash, listener).start();
	}
    
}
