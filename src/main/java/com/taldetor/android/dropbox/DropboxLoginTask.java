package com.taldetor.android.dropbox;

import android.os.AsyncTask;

import com.taldetor.android.Logger;
import com.taldetor.android.R;
import garteto.util.DialogUtils;
import garteto.dropboxshare.DropboxFragment;
import garteto.dropbox.DropboxAccountInfo;
import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;

/**
 * Logs in on a background thread and reports to the fragment when done. The result codes are 1 for
 * logged in with account info, 2 when an exception was thrown, and otherwise the failed login's
 * authStatus or 0 when the account info request fails.
 */
public class DropboxLoginTask extends AsyncTask<Void, Void, Integer> {
/** the tag for logging */
private static final String	LOG_TAG	= DropboxLoginTask.class.getSimpleName() + " - ";
	
	/** the container of configuration */
	DropboxConfig config;
	
	String email;
	String password;
	
	DropboxFragment fragment;
	
	String errorMessage = "";
	
	DropboxAccountInfo accountInfo;
	
	public DropboxLoginTask(DropboxFragment fragment,
							String email,
							String password,
							DropboxConfig config) {
		this.fragment = fragment;
		this.email = email;
		this.password = password;
		this.config = config;
	}
	
	protected Integer doInBackground(Void... params) {
		return login();
	}
	
	/**
	 * When the API is already authenticated, login is skipped and config keeps the value given to
	 * the constructor. A login status other than 1 is returned unchanged, so onLoginResult treats
	 * it like a wrong password.
	 */
	protected Integer login () {
		int returnValue = 0;
		try {
			DropboxApi dropBoxApi = fragment.getApi();
			
			//	do login if it is not logged in.
			//////////////////////////////////////////////////
			if (!dropBoxApi.isAuthenticated()) {
				//	log in 
				//////////////////////////////////////////////////
				config = dropBoxApi.login(config, email, password);
				
				//	store the current configuration
				//////////////////////////////////////////////////
				fragment.setConfig(config);
				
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
			// Any exception, including one from getAccountInfo, maps to 2.
			returnValue = 2;
		}
		
		return returnValue;
	}
	
	protected void onPostExecute(Integer returnValue) {
		onLoginResult(returnValue);
	}
	
	/**
	 * Keys are stored only when config holds status 1. That config is the one from login, or the
	 * one from the constructor if login was skipped.
	 */
	protected void onLoginResult(Integer returnValue) {
		if (returnValue == 1) {
			if (config != null && config.authStatus == 1) {
				fragment.storeKeys(config.accessKey, config.accessSecret);
			}
			
			if (accountInfo != null) {
				//	login operation was finished successfully. load the account info
				//////////////////////////////////////////////////
				fragment.displayAccountInfo(accountInfo);
			}
		} 
		else if (returnValue == 2) {
			//	an exception was thrown while logging in
			Logger.debug(LOG_TAG, "Network error: " + config.statusMessage);
			// Both failure paths dismiss the progress dialog before showing the toast.
			DialogUtils.dismissDialog(fragment.getActivity(), fragment.progressDialog);
			fragment.showToast("Network error: " + config.statusMessage);
		} 
		else {
			//	the login or the account info request failed
			Logger.debug(LOG_TAG, "Unsuccessful login. Incorrect email or password.");
			DialogUtils.dismissDialog(fragment.getActivity(), fragment.progressDialog);
			fragment.showToast(fragment.getString(R.string.add_friends_incorrect_email_password));
		}
	}
}
