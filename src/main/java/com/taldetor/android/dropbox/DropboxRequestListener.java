package com.taldetor.android.dropbox;

import android.view.View;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.HashMap;

/**
 * One interface for all request types. Each thread calls its own success method or onFailure, and
 * thumbnails use onImageError instead. Calls come from worker threads.
 */
public interface DropboxRequestListener {
    
    /**
     * Called when an upload has finished successfully.
     */
    void onComplete();
    
    /**
     * Called with the result of a folder listing.
     * 
     * @param result
     */
    void onSuccess(HashMap result);

    /**
     * Launches when getting the result of image
     * 
     * @param stream
     * @param view
     */
    void onImageReceived(InputStream stream, ImageView view);
    
    /**
     * Launches when getting the stream of a requested file
     * 
     * @param stream
     */
    void onStreamReceived(InputStream stream);
    
    /**
     * to launch when getting error on image retrieval
     * @param view
     */
    void onImageError(View view);
    
    /**
     * Called when a request fails
     * @param exception
     */
    void onFailure(Exception exception);
    
}
