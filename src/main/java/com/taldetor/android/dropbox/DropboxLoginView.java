/*
 * Callbacks a login task uses on its screen: the API, storing config and keys, and showing
 * results, dismissals or messages.
 */
package com.taldetor.android.dropbox;

import garteto.dropbox.DropboxAccountInfo;
import garteto.dropbox.DropboxApi;
import garteto.dropbox.DropboxConfig;

public interface DropboxLoginView {
	public DropboxApi getAPI();
	public void setConfig(DropboxConfig config);
	public void storeKeys(String key, String secret);
	public void displayAccountInfo(DropboxAccountInfo accountInfo);
	public void dismissDialog();
	public void showToast(String message);
}
