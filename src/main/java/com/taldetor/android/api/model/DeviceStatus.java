package com.taldetor.android.api.model;

/**
 * UNKNOWN asks the server to identify the device again at the next session start.
 */
public enum DeviceStatus {
	UNKNOWN,
	KNOWN
}
