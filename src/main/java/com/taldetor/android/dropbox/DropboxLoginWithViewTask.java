package com.taldetor.android.dropbox;

import android.os.AsyncTask;

import com.taldetor.android.Logger;
import garteto.dropbox.DropboxAccountInfo;
import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;

/**
 * Same flow and result codes as DropboxLoginTask, but reports through a DropboxLoginView: 1
 * success, 2 exception, otherwise the login status or 0.
 */
public class DropboxLoginWithViewTask extends AsyncTask<Void, Void, Integer> {
	/** the tag for logging */
	private static final String	LOG_TAG	= DropboxLoginWithViewTask.class.getSimpleName() + " - ";
	
	/** the container of configuration */
	DropboxConfig config;
	
	String email;
	String password;
	
	DropboxLoginView view;
	
	String errorMessage = "";
	
	DropboxAccountInfo accountInfo;
	
	public DropboxLoginWithViewTask(DropboxLoginView view,
									String email,
									String password,
									DropboxConfig config) {
		this.view = view;
		this.email = email;
		this.password = password;
		this.config = config;
	}
	
	protected Integer doInBackground(Void... params) {
		return login();
	}
	
	/**
	 * An existing authentication skips login and keeps the constructor's config. A login status
	 * other than 1 is returned unchanged, and any exception becomes 2.
	 */
	protected Integer login () {
		int returnValue = 0;
		try {
			DropboxApi dropBoxApi = view.getAPI();
			
			//	do login if it is not logged in.
			//////////////////////////////////////////////////
			if (!dropBoxApi.isAuthenticated()) {
				//	log in 
				//////////////////////////////////////////////////
				config = dropBoxApi.login(config, email, password);
				
				//	store the current configuration
				//////////////////////////////////////////////////
				view.setConfig(config);
				
				//	if the login did not succeed (config.authStatus != 1)
				//	return the status code
				if (config.authStatus != 1) {
					return config.authStatus;
				}
			}
			
			//	fetch user info
			//////////////////////////////////////////////////
			accountInfo = dropBoxApi.getAccountInfo();
			if (!accountInfo.isError()) {
				returnValue = 1;
			} 
			else {
				Logger.debug(LOG_TAG, "Account info error: " + accountInfo.errorCode + " " + accountInfo.errorMessage);
			}
		}
		catch (Exception e) {
			Logger.debug(LOG_TAG, "Error in logging in.", e);
			returnValue = 2;
		}
		
		return returnValue;
	}
	
	protected void onPostExecute(Integer returnValue) {
		onLoginResult(returnValue);
	}
	
	/**
	 * Keys are stored only for config status 1. Any code other than 1 or 2 only dismisses the
	 * dialog and shows no toast.
	 */
	protected void onLoginResult(Integer returnValue) {
		if (returnValue == 1) {
			if (config != null && config.authStatus == 1) {
				view.storeKeys(config.accessKey, config.accessSecret);
			}
			
			if (accountInfo != null) {
				//	login operation was finished successfully. load the account info
				//////////////////////////////////////////////////
				view.displayAccountInfo(accountInfo);
			}
		} 
		else if (returnValue == 2) {
			//	an exception was thrown while logging in
			Logger.debug(LOG_TAG, "Network error: " + config.statusMessage);
			view.dismissDialog();
			view.showToast("Network error: " + config.statusMessage);
		} 
		else {
			//	the login or the account info request failed
			Logger.debug(LOG_TAG, "Unsuccessful login. Incorrect email or password.");
			view.dismissDialog();
		}
	}
}
