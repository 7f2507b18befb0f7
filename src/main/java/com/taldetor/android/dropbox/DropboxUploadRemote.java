/*
 * Uses the token pair saved in the "prefs" SharedPreferences to list the Dropbox top folder
 * without UI. The listing result goes to a DropboxUploadCallback that receives this object,
 * together with the image path and map given at construction. It implements DropboxLoginView with
 * empty showToast, dismissDialog and showDialog, so a login flow can report here and trigger the
 * same listing through displayAccountInfo. isSuccess and getSuccess both return the success flag.
 */
package com.taldetor.android.dropbox;

import android.content.Context;
import android.content.SharedPreferences;

import com.taldetor.android.Logger;

import java.util.HashMap;

import garteto.dropbox.DropboxAccountInfo;
import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;
import garteto.config.ImageTags;

public class DropboxUploadRemote implements DropboxLoginView, DropboxEntrySource, ImageTags
{
	public static final String LOG_TAG = DropboxUploadRemote.class.getSimpleName() + " - ";
	/**
	 * doUpload sets this false when the stored pair is missing or rejected.
	 */
	boolean success = false;
	/**
	 * className and methodName are recorded by doDropboxUpload before the upload starts.
	 */
	String className = null;
	String methodName = null;
	String uploadedImgPath = null;
	HashMap socialMap = null;
	Context context;
	DropboxAsyncRunner asyncRunner = null;
	private DropboxApi api = new DropboxApi();
	public String consumerKey = null;
	public String consumerSecret = null;
	private DropboxConfig mConfig = null;

	public DropboxUploadRemote(Context context, String consumerKey, String consumerSecret, String imgPath, HashMap m)
	{
		this.context = context;
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		uploadedImgPath = imgPath;
		this.socialMap = m;
		asyncRunner = new DropboxAsyncRunner(api);
	}

	public void doDropboxUpload(String className, String methodName)
	{
		this.className = className;
		this.methodName = methodName;

		doUpload();
	}

	/**
	 * Reads the stored pair and authenticates it. If the api then reports authenticated, it lists
	 * the top folder. A missing pair or failed authentication sets success to false.
	 */
	public void doUpload()
	{
		String[] stored = getKeys();

		if (stored != null)
		{
			if(authenticate(stored))
			{
				// If the api still reports not authenticated here, nothing starts and success
				// keeps its earlier value.
				if (api.isAuthenticated())
				{
					getMetadata("dropbox", "/");
				}
			}
			else
			{
				success = false;
			}
		}
		else
		{
			success = false;
		}
	}

	/**
	 * Lists the folder rather than reading single-file metadata. The results go to a
	 * DropboxUploadCallback built around this object.
	 */
	public void getMetadata(String rootDir, String dirName)
	{
		DropboxRequestListener cb = new DropboxUploadCallback(this);
		asyncRunner.listFolder(rootDir, dirName, 0, null, true, cb);
	}

	protected boolean authenticate(String[] stored)
	{
		if(mConfig == null)
		{
			mConfig = getConfig();
		}

		if (stored != null)
		{
			// stored[0] is the key and stored[1] the secret. A null result replaces mConfig, so a
			// later getConfig builds a fresh one.
			mConfig = api.authenticateToken(stored[0], stored[1], mConfig);

			if (mConfig != null)
			{
				return true;
			}
		}

		// stored login could not be restored: forget it
		Logger.debug("Dropbox getuserinfo","Failed user authentication for stored login tokens.");

		clearKeys();

		return false;
	}

	/**
	 * Built once with the Dropbox API and content hosts on port 443. It is reused until setConfig
	 * or authenticate replaces it.
	 */
	protected DropboxConfig getConfig()
	{
		if (mConfig == null)
		{
			mConfig = api.getConfig(null, false);
			mConfig.consumerKey = consumerKey;
			mConfig.consumerSecret = consumerSecret;
			mConfig.server = "api.dropbox.com";
			mConfig.contentServer = "api-content.dropbox.com";
			mConfig.port = 443;
		}

		return mConfig;
	}

	public void clearKeys()
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		// Removes every entry in "prefs", including both tokens.
		edit.clear();
		edit.commit();
	}

	/**
	 * Returns null unless both the key and the secret are stored.
	 */
	public String[] getKeys()
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		String key = prefs.getString("ACCESS_KEY", null);
		String secret = prefs.getString("ACCESS_SECRET", null);
		String[] ret = null;

		if (key != null && secret != null)
		{
			ret = new String[2];
			ret[0] = key;
			ret[1] = secret;
		}

		return ret;
	}

	public boolean isSuccess()
	{
		return success;
	}

	@Override
	public DropboxApi getAPI()
	{
		return api;
	}

	public void showDialog()
	{
	}

	@Override
	public void showToast(String toastMsg)
	{
	}

	@Override
	public void dismissDialog()
	{
	}

	@Override
	public void setConfig(DropboxConfig config)
	{
		mConfig = config;
	}

	@Override
	public void storeKeys(String key, String secret)
	{
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString("ACCESS_KEY", key);
		edit.putString("ACCESS_SECRET", secret);
		edit.commit();
	}

	/**
	 * Once a login yields account info, it starts the same top-folder listing as doUpload. A null
	 * result is ignored.
	 */
	@Override
	public void displayAccountInfo(DropboxAccountInfo accountInfo)
	{
		if(null != accountInfo)
		{
			getMetadata("dropbox", "/");
		}
	}

	public boolean getSuccess()
	{
		return success;
	}
}
