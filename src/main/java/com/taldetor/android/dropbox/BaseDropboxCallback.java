/*
 * Gives each DropboxRequestListener event a default that only logs it, so subclasses override just
 * the events they act on. onFailure also prints the stack trace.
 */
package com.taldetor.android.dropbox;

import android.view.View;
import android.widget.ImageView;

import com.taldetor.android.Logger;

import java.io.InputStream;
import java.util.HashMap;

public abstract class BaseDropboxCallback implements DropboxRequestListener
{
	/**
	 * Built from the Class object's toString, so the tag reads "class " followed by the fully
	 * qualified name and then " - ".
	 */
	private final String logTag = String.valueOf(BaseDropboxCallback.class) + " - ";
	
	@Override
	public void onComplete()
	{
		Logger.debug(logTag, "File upload Success.");
	}
	
	@Override
	public void onSuccess(HashMap params)
	{
		Logger.debug(logTag, params.toString());
	}
	
	@Override
	public void onStreamReceived(InputStream content)
	{
		Logger.debug(logTag, content);
	}
	
	@Override
	public void onImageReceived(InputStream content, ImageView imageView)
	{
		Logger.debug(logTag, content);
	}
	
	@Override
	public void onFailure(Exception ex)
	{
		Logger.debug(logTag, ex.getMessage());
		
		ex.printStackTrace();
	}

	@Override
	public void onImageError(View view)
	{
		Logger.debug(logTag, "exception with getting thumbnails.");
	}
}
