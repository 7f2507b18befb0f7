/*
 * A lazily created single instance holding app-wide fields. Only the version and server URL can be
 * set and only the retry count read, and with no setter for it here the count stays 0.
 */
package com.taldetor.android;

import java.util.HashMap;

public class SharedState {
	private static SharedState instance = null;
	
	private int version = 0;
	private String appName = null;
	private HashMap extras = null;
	private String serverUrl = null;
	private HashMap params = null;
	private int retryCount = 0;
	private String token = null;
	
	private SharedState(){
		super();
	}
	
	public static SharedState getInstance(){
		if(instance == null){
			instance = new SharedState();
		}
		return instance;
	}
	
	public void setVersion(int version){
		this.version = version;
	}
	
	public void setServerUrl(String url){
		this.serverUrl = url;
	}
	
	public int getRetryCount(){
		return this.retryCount;
	}
}
